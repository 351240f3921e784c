/*
 * Extracts every entry of a zip file into a destination directory, creating that directory and any
 * missing parent folders as needed. Each entry's path is resolved to canonical form and rejected
 * with an IOException if it would land outside the destination, stopping extraction at that entry.
 * Files that already exist are overwritten.
 */
package com.alrivo.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipUtil 
{
	public static void unzip(String zipFilePath, String destDir) throws FileNotFoundException, IOException
	{
		File dir = new File(destDir);
		
		// create output directory if it does not exist
		if(!dir.isDirectory())
			dir.mkdirs();
		
		byte[] buffer = new byte[1024];

		// The trailing separator makes the prefix check exact: with destPath "/data/out/", a
		// resolved "/data/out2/x" or an entry named "../x" is rejected instead of passing as
		// inside.
		String destPath = dir.getCanonicalPath() + File.separator;

		try(FileInputStream fis = new FileInputStream(zipFilePath);
				ZipInputStream zis = new ZipInputStream(fis))
		{

			ZipEntry ze = zis.getNextEntry();

     		while (ze != null) 
     		{

     			String fileName = ze.getName();
     			// Built from destDir as given; only its canonical form is compared against
     			// destPath below.
     			File newFile = new File(destDir + File.separator + fileName);

     			// reject entries that would be written outside the destination directory
     			if(!newFile.getCanonicalPath().startsWith(destPath))
     				throw new IOException("Zip entry is outside of the target directory: " + fileName);

     			File parDir = new File(newFile.getParent());
     			
     			// create all missing parent folders,
     			// else you will hit FileNotFoundException for compressed folder
     			if(!parDir.isDirectory())
     				parDir.mkdirs();

				if(ze.isDirectory())
					newFile.mkdirs();
				else
				try(FileOutputStream fos = new FileOutputStream(newFile))
				{
	     			int len;
	     			
	     			// Copies in 1024-byte chunks; read returns -1 at the end of the current entry,
	     			// which ends the loop.
	     			while ((len = zis.read(buffer)) > 0) 
	     			{
	     				fos.write(buffer, 0, len);
	     			}
				}
       
     			zis.closeEntry();
     			ze = zis.getNextEntry();
     		}
       
     		zis.closeEntry();
		}
	}
}
