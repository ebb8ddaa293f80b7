/*
 * Builds the draft list from the draft directory instead of a network call. Entries are sorted by
 * name, descending, and each is loaded through DraftManager. Drafts that load as null are deleted,
 * and ones that throw are reported, then deleted.
 */
package com.dalrario.kwik.draft;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.model.DraftResponse;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.util.CollectionUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DraftPageFetcher extends RetrofitPageList<DraftResponse, Draft> {
	@Override
	protected Observable<DraftResponse> createObservable() {
		return Observable.fromCallable(() -> loadDrafts());
	}

	private static DraftResponse loadDrafts() {
		File[] draftFiles = AppDirectories.getDraftDir().listFiles();

		// An empty listing gives an empty response rather than an error.
		if (CollectionUtils.isEmpty(draftFiles)) {
			return new DraftResponse(Collections.emptyList());
		}

		// 按时间倒序排序
		Arrays.sort(draftFiles, (file1, file2) -> compareByNameDesc(file1, file2));

		List<Draft> drafts = new ArrayList<>();

		for (File draftFile : draftFiles) {
			String draftId = draftFile.getName();

			try {
				// Skips entries whose draft path is a regular file.
				if (DraftPaths.draftDir(draftId).isFile()) {
					continue;
				}

				// Only drafts for which removeDraft returns true are loaded; the others are left
				// out of the list and not touched.
				if (DraftManager.removeDraft(draftId)) {
					Draft draft = DraftManager.loadDraft(draftId);

					if (draft == null) {
						DraftManager.deleteDraft(draftId);
					} else {
						drafts.add(draft);
					}
				}
			} catch (Throwable e) {
				// A failure while loading one draft is reported and that draft deleted, so a bad
				// entry does not fail the whole list.
				ErrorReporter.report(e);
				DraftManager.deleteDraft(draftId);
			}
		}

		return new DraftResponse(drafts);
	}

	private static int compareByNameDesc(File file1, File file2) {
		// A reversed plain string comparison: names of equal length come out newest timestamp
		// first, but "9" sorts before "10" because characters are compared one by one.
		return -(file1.getName().compareTo(file2.getName()));
	}
}
