package com.garsalio.enistation.display;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.garsalio.enistation.R;

import java.text.SimpleDateFormat;

public final class DisplayConfig {
	
	/**
	 * SimpleDateFormat is not thread-safe, so this shared instance must stay on one thread.
	 */
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	
	/**
	 * Passed as the default in EniApplication.onCreate.
	 */
	public final static d_2 logoBoxOptions = new e_2()
			.a()
			.b()
			.a(R.drawable.logo_eni_box)
			.b(R.drawable.logo_eni_box)
			.c(R.drawable.logo_eni_box)
			.c();
	
	public final static d_2 logoBigOptions = new e_2()
			.a()
			.b()
			.a(R.drawable.logo_eni_box_big)
			.b(R.drawable.logo_eni_box_big)
			.c(R.drawable.logo_eni_box_big)
			.c();

}
