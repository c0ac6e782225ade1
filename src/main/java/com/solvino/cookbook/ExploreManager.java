package com.solvino.cookbook;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.io.IOUtils;

/**
 * Process-wide singleton created from the first Context passed in; later calls get that same
 * instance and their context argument is ignored.
 */
public class ExploreManager {

	/**
	 * Singleton
	 */
	private static ExploreManager instance = null;

	public static ExploreManager getInstance(Context context) {
		if (instance == null) {
			instance = new ExploreManager(context);
		}
		return instance;
	}

	Context context;

	public ExploreManager(Context context) {
		this.context = context;
	}

	/**
	 * Reads a file from the APK assets as text. Returns "" if the file cannot be opened or read,
	 * so callers get a string rather than an exception.
	 */
	public String getOriginalFile(String file) {
		AssetManager am = context.getAssets();
		String response;
		try (InputStream is = am.open(file)) {
			response = convertStreamToString(is);
		} catch (IOException e) {
			e.printStackTrace();
			response = "";
		}
		return response;
	}

	public static String convertStreamToString(InputStream is)
			throws IOException {
		return IOUtils.toString(is);
	}

	/**
	 * Builds the explore tags from assets/tags.txt. Each line reads name/imageName, where
	 * imageName becomes the web image file; a line without a slash, such as a blank one or the
	 * empty text of a missing file, is skipped. Text after a second slash is ignored. The list is
	 * shuffled, so the order differs on every call.
	 */
	public ArrayList<Tag> getTags() {
		ArrayList<Tag> items = new ArrayList<Tag>();
		String file = getOriginalFile("tags.txt");
		String[] tagLines = file.split("\n");
		for (int i=0; i<tagLines.length; i++) {
			Tag t = new Tag();
			String[] tag = tagLines[i].split("/");
			if (tag.length < 2) {
				continue;
			}
			t.setHasImage(true);
			t.setTag(tag[0]);
			t.setImage("http://images.example/cookbook/images/" + tag[1] + ".jpg");
			items.add(t);
		}
		Collections.shuffle(items);
		return items;
	}

}
