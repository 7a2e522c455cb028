/*
 * A ContentProvider whose query branches on the URI and the selection arguments. With no arguments
 * it returns the contact listing with name and number; otherwise the first argument picks one
 * contact's number rows. call returns the given path as a file URI under EXTRA_STREAM for any
 * method. Type lookups, inserts, deletes and updates do nothing.
 */
package com.calrenor.norsatia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.File;

/**
 * The device's providers for the tests: the phone's contacts (the whole book, or the numbers of
 * contact 7, who has one, and contact 8, who has two; no e-mail), and media scans that keep the file.
 */
public class Device extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Any other URI, such as an e-mail lookup, gets an empty cursor with only an Email.DATA
		// column.
		if (!uri.equals(Phone.CONTENT_URI)) return new MatrixCursor(new String[] {Email.DATA});
		if (args == null) {
			MatrixCursor c = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
			c.addRow(new Object[] {"赵敏", "139-2222-0004"});
			c.addRow(new Object[] {"王五", "+86 13700000007"});
			c.addRow(new Object[] {"Alice", "13912345678"});
			return c;
		}
		// Rows follow the caller's projection, whose column count must match the three values per
		// row or addRow throws.
		MatrixCursor c = new MatrixCursor(projection);
		if (args[0].equals("7")) c.addRow(new Object[] {"周七", "+86 138-0000-1111", Phone.TYPE_MOBILE});
		if (args[0].equals("8")) {
			c.addRow(new Object[] {"钱八", "139 0000 2222", Phone.TYPE_MOBILE});
			c.addRow(new Object[] {"钱八", "021-5000-3333", Phone.TYPE_HOME});
		}
		// Any other contact id gives an empty cursor.
		return c;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
