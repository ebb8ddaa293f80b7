package com.dalrario.kwik.search.api;

import com.dalrario.kwik.model.response.BannerResponse;
import com.dalrario.kwik.model.response.DailyRecommendResponse;
import com.dalrario.kwik.model.response.FeedCountResponse;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.model.response.HotWordsResponse;
import com.dalrario.kwik.model.response.RecommendUserResponse;
import com.dalrario.kwik.model.response.SearchAllResponse;
import com.dalrario.kwik.model.response.SearchSuggestResponse;
import com.dalrario.kwik.model.response.TagResponse;
import com.dalrario.kwik.model.response.UserListResponse;

import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.k;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.o;

public interface SearchApi {
    /**
     * The count is sent as a string here, while getDailySelection and searchPhotos send it as an
     * int.
     */
    @e
    @o(a = "go/ad/list")
    k<ApiResponse<BannerResponse>> getAds(@c(a = "count") String mount);

    @e
    @o(a = "go/feed/dailySelection")
    k<ApiResponse<FeedResponse>> getDailySelection(@c(a = "pcursor") String cursor, @c(a = "category_id") int id, @c(a = "count") int numbers);

    /**
     * This is the only call here with no fields, so it sends no request parameters.
     */
    @o(a = "go/photo/dailySelection/category")
    k<ApiResponse<DailyRecommendResponse>> getPhotoCategories();

    /**
     * The page is 1-based; SearchResultsPage starts at 1 and advances it only when it actually
     * fetches.
     */
    @e
    @o(a = "go/search/hotQuery")
    k<ApiResponse<HotWordsResponse>> getHotQueries(@c(a = "page") int page);

    @e
    @o(a = "go/user/recommend/newlist")
    k<ApiResponse<RecommendUserResponse>> getRecommendedUsers(@c(a = "app_page") int page, @c(a = "user_id") String userId, @c(a = "pcursor") String pCursor);

    @e
    @o(a = "go/search/all")
    k<ApiResponse<SearchAllResponse>> searchAll(@c(a = "keyword") String keyword, @c(a = "source") String source);

    @e
    @o(a = "go/photo/search")
    k<ApiResponse<FeedCountResponse>> searchPhotos(@c(a = "keyword") String keyword, @c(a = "source") String source, @c(a = "count") int count, @c(a = "pcursor") String cursor);

    /**
     * The keyword is sent under user_name rather than keyword, and count is a string.
     */
    @e
    @o(a = "go/user/search")
    k<ApiResponse<UserListResponse>> searchUsers(@c(a = "user_name") String keyword, @c(a = "source") String source, @c(a = "ussid") String ussid, @c(a = "pcursor") String cursor, @c(a = "count") String count);

    @e
    @o(a = "go/tag/recommend")
    k<ApiResponse<TagResponse>> getTagRecommendations(@c(a = "pcursor") String cursor);

    @e
    @o(a = "go/search/suggest")
    k<ApiResponse<SearchSuggestResponse>> getSuggestions(@c(a = "keyword") String keyword, @c(a = "type") String type);
}
