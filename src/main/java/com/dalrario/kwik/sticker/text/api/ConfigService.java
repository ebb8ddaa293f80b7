package com.dalrario.kwik.sticker.text.api;

import com.dalrario.kwik.sticker.text.model.FontEffectConfig;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.o;

public interface ConfigService {
    /**
     * Emits the edit configuration wrapped in ApiResponse, with keys mapped by FontEffectConfig.
     */
    @o(a = "go/config/editStart")
    k<ApiResponse<FontEffectConfig>> getEditConfig();
}
