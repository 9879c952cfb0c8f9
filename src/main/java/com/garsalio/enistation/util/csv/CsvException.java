/*
 * Checked exception that wraps the failure which stopped a CSV load.
 */
package com.garsalio.enistation.util.csv;

public final class CsvException extends Exception {

	public CsvException(Throwable e) {
		super(e);
	}

}
