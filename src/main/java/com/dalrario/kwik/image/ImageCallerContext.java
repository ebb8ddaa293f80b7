package com.dalrario.kwik.image;

/**
 * What an image load is for (the photo, its cover image and url); handed to Fresco as the
 * caller context, so controller listeners can tell loads apart.
 */
public final class ImageCallerContext {
    private final String url;
    private final String photoId;
    private final String imageId;

    private ImageCallerContext(Builder builder) {
        this.url = builder.url;
        this.photoId = builder.photoId;
        this.imageId = builder.imageId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;
        private String photoId;
        private String imageId;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPhotoId(String photoId) {
            this.photoId = photoId;
            return this;
        }

        public Builder setImageId(String imageId) {
            this.imageId = imageId;
            return this;
        }

        public ImageCallerContext build() {
            return new ImageCallerContext(this);
        }
    }
}
