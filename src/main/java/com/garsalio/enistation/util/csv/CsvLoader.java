/*
 * Reads a CSV file from the app's assets line by line, splits each non-empty line on the separator
 * and passes the fields to the subclass's parseRow. Results are collected in file order.
 * Subclasses fix the file name and separator in their constructors.
 */
package com.garsalio.enistation.util.csv;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public abstract class CsvLoader<T> {

	private final Context context;
	private final String fileName;
	private final String separator;

	public CsvLoader(Context context, String fileName, String separator) {
		this.context = context;
		this.fileName = fileName;
		this.separator = separator;
	}

	public final List<T> loadAll() throws CsvException {
		List<T> beans = new LinkedList<T>();
		// With a null context, the method returns an empty list without reading anything.
		if (context != null) {

			AssetManager am = context.getAssets();
			InputStream is = null;

			try {
				is = am.open(fileName);
				BufferedReader br = new BufferedReader(new InputStreamReader(is));

				String row;
				while ( (row = br.readLine()) != null ) {
					if (!row.isEmpty()) {
						// String.split treats the separator as a regex and drops trailing empty
						// fields, so "a,b,," yields two fields.
						beans.add(parseRow(row.split(separator)));
					}
				}
			} catch (IOException e) {
				throw new CsvException(e);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					throw new CsvException(e);
				}
			}
		}
		return beans;
	}

	/**
	 * Parse an array of String which represent a row from the csv file.
	 */
	protected abstract T parseRow(String[] row);
}
