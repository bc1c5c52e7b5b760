package com.zaltavik.bangin.api.request;

/**
 * Body of the Instagram photo call; nothing builds one, so it has no fields.
 */
public class InstagramRequest {
}
