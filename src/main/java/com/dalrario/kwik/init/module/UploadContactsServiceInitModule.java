package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.service.UploadContactsService;

public class UploadContactsServiceInitModule extends InitModule {
    @Override
    public void onAllActivitiesDestroyed() {
        super.onAllActivitiesDestroyed();
        runWithWatchDog(() -> uploadContacts());
    }

    private static void uploadContacts() {
        UploadContactsService.start();
    }
}
