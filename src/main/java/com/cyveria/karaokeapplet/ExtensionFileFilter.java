/*
 * Accepts a name that ends in one of the given extensions right after a dot; only the name is
 * lowercased, so extensions must be given in lower case.
 */
package com.cyveria.karaokeapplet;

class ExtensionFileFilter {

	private String extensions[];
	final ServerFileChooser chooser;

	public ExtensionFileFilter(ServerFileChooser serverfilechooser,
			String as[]) {
		chooser = serverfilechooser;

		extensions = as;
	}

	public boolean accept(String file) {
		int len = 0;
		int iter = 0;
		file = file.toLowerCase();
		len = extensions.length;

		if (Messages.debug)
			return file.endsWith(extensions[0]);

		boolean comp = false;

		while (iter < len) {
			String ext = extensions[iter];
			comp = file.endsWith(ext);

			if (comp) {
				// the extension must follow a dot
				comp = file.length() > ext.length()
						&& file.charAt(file.length() - ext.length() - 1) == '.';
			}
			if (!comp)
				iter++;
			else
				break;
		}
		// iter stops early only on a match, so iter == len means no match; with debug off, an
		// empty array gives false.
		return iter < len;
	}
}
