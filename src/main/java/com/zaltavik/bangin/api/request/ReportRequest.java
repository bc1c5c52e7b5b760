/*
 * Carries the JSON body for reporting a user: a "data" object naming who reports, who is reported
 * and free-text comments. Values are set through setters or chained with-methods, then serialized
 * by Gson using the keys from @SerializedName. The inner Data class is non-static, so it is built
 * from an outer instance, e.g. report.new Data().
 */
package com.zaltavik.bangin.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportRequest {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public ReportRequest withData(Data data) {
        this.data = data;
        return this;
    }

    public class Data {

        /**
         * Keys here mix camel and snake case ("reportedBy_u_id"); Gson emits these exact strings,
         * so they must not be normalized.
         */
        @SerializedName("reportedBy_u_id")
        @Expose
        private String reportedByUId;
        @SerializedName("reportedTo_u_id")
        @Expose
        private String reportedToUId;
        @SerializedName("comments")
        @Expose
        private String comments;

        public String getReportedByUId() {
            return reportedByUId;
        }

        public void setReportedByUId(String reportedByUId) {
            this.reportedByUId = reportedByUId;
        }

        public Data withReportedByUId(String reportedByUId) {
            this.reportedByUId = reportedByUId;
            return this;
        }

        public String getReportedToUId() {
            return reportedToUId;
        }

        public void setReportedToUId(String reportedToUId) {
            this.reportedToUId = reportedToUId;
        }

        public Data withReportedToUId(String reportedToUId) {
            this.reportedToUId = reportedToUId;
            return this;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public Data withComments(String comments) {
            this.comments = comments;
            return this;
        }
    }
}
