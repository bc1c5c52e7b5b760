package com.zaltavik.bangin.api.response;

import java.util.List;

/**
 * Graph's answer to /me/albums, read with Gson.
 */
public class FacebookAlbumsResponse {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String id;
        private String name;
        private int count;
        private Picture picture;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public Picture getPicture() {
            return picture;
        }
    }

    public static class Picture {
        private PictureData data;

        public PictureData getData() {
            return data;
        }
    }

    public static class PictureData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
