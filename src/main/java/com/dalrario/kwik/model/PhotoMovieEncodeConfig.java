package com.dalrario.kwik.model;

/**
 * Encode settings for photo movies.
 */
public class PhotoMovieEncodeConfig extends EncodeConfig {

    public PhotoMovieEncodeConfig copyPhotoMovieConfig() {
        return (PhotoMovieEncodeConfig) copy();
    }
}
