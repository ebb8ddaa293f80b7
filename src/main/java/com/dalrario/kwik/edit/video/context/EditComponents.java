/*
 * Bundles the objects that video edit pieces share into one public, mutable carrier with no logic;
 * each field stays null until a caller assigns it.
 */
package com.dalrario.kwik.edit.video.context;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.video.crop.CropDialog;
import com.dalrario.kwik.media.edit.MediaEditor;

public class EditComponents {
	public CropDialog.CropCallback editModel;
	public MediaEditor mediaEditor;					// 编辑器
	public HostActivity appContext;
	public BaseFragment2 fragment;
}
