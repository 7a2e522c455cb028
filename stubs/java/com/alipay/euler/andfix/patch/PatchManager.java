// Stand-in for AndFix's PatchManager: no code hot-patching; records the app version and the patch files added.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {
	final Context context;
	String appVersion;
	boolean loaded;
	final List<String> patches = new ArrayList<String>();

	public PatchManager(Context context) {
		this.context = context;
	}

	public void init(String appVersion) {
		this.appVersion = appVersion;
	}

	public void loadPatch() {
		loaded = true;
	}

	public synchronized void addPatch(String path) throws IOException {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		patches.add(path);
	}
}
