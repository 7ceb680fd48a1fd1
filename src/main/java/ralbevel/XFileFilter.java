/*
 * Lets a file chooser show directories and files whose last dot is followed by x in either case,
 * such as prog.X; names such as .x or prog. are rejected.
 */
package ralbevel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class XFileFilter extends FileFilter 
{
	public final boolean accept(File f)
	{
		int i;
		String s;
		String extension;
		
		if (f.isDirectory()) return true;
		
		s = f.getName();
		i = s.lastIndexOf('.');
		
		if (i > 0 && i < s.length() - 1) {
			extension = s.substring(i+1).toLowerCase();
			if (extension.equals("x")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	public final String getDescription()
	{
		return "*.x";
	}
}
