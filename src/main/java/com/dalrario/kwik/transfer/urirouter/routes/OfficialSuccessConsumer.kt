/*
 * Opens OfficialActivity for the profile in a successful response, copying only the id and name
 * into a new User, then finishes the chain.
 */
package com.dalrario.kwik.transfer.urirouter.routes

import com.dalrario.kwik.entity.UserInfo
import com.dalrario.kwik.model.User
import com.dalrario.kwik.model.response.UserProfileResponse
import com.dalrario.kwik.profile.notice.official.OfficialActivity
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain
import io.reactivex.functions.Consumer

class OfficialSuccessConsumer(private val chainCtx: RouteChain.RouteChainContext) : Consumer<UserProfileResponse> {

    override fun accept(response: UserProfileResponse) {
        openOfficialProfile(response)
    }

    fun openOfficialProfile(response: UserProfileResponse) {
        // A response without a profile goes to the chain's fallback and returns early, so this
        // path does not call finish.
        if (response.mUserProfile.mProfile == null) {
            chainCtx.fallback(chainCtx.getActivity(), chainCtx.getUri())
            return
        }
        val userInfo: UserInfo = response.mUserProfile.mProfile
        val user = User()
        user.mId = userInfo.mId
        user.mName = userInfo.mName
        OfficialActivity.start(chainCtx.getActivity(), user)
        chainCtx.finish()
    }
}
