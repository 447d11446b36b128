/*
 * Builds a zip archive from a list of file or directory paths. zipFiles creates the target file
 * and passes its stream to zipToStream, which wraps the stream in a ZipOutputStream and calls
 * addFileToZip for each readable path. addFileToZip recurses into directories and copies file
 * bytes in 2048-byte chunks once addEntry has opened an entry. Entry names are relative to each
 * source's own name, so a source directory "pics" holding "a.jpg" gives the entry "pics/a.jpg".
 */
package com.melvovan.file.zip;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Used both as the buffered input stream's size and as the length of the read buffer.
     */
    private static final int COMPRESS_BUFFER_SIZE = 2048;


    public static void zipFiles(String[] sourceFiles, String zipOutputFile) {

        if ((sourceFiles == null) || (sourceFiles.length == 0) || (zipOutputFile == null)) {
            Log.e("FileZip", "zipFiles Parameter Illegal");
            return;
        }
        OutputStream fos = null;
        try {
            File file = new File(zipOutputFile);
            file.createNewFile();
            fos = new FileOutputStream(zipOutputFile);
            zipToStream(sourceFiles, fos);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("FileZip", "ZipException zipFiles" + ex.getMessage());
            // On any failure the partly written archive is deleted so that no truncated zip file
            // is left behind.
            File file = new File(zipOutputFile);
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // After a successful run, fos was already closed through the ZipOutputStream chain;
            // this close handles the failure path.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static void zipToStream(String[] sourceFiles, OutputStream oStream) throws IOException {
        if ((sourceFiles == null) || (sourceFiles.length == 0) || (oStream == null)) {
            Log.e("FileZip", "zipFiles Parameter Illegal");
            return;
        }
        
        try {
        	 // Closing the ZipOutputStream at the end also closes the caller's oStream through the
        	 // BufferedOutputStream.
        	 ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream((oStream)));
             for(int i = 0;i<sourceFiles.length;i++)
             {
                 File file = new File(sourceFiles[i]);
                 // Sources that are missing or unreadable are skipped without a log entry, so the
                 // archive can end up with no entries.
                 if(file.exists() && file.canRead())
                 {
                     addFileToZip(file, file.getName(), zos);
                 }
             }
             // close writes the archive's central directory; without it the zip cannot be read.
             zos.close();
        } catch (Exception e) {
			e.printStackTrace();
			 Log.e("FileZip", "ZipException zipFiles IOException" + e.getMessage());
			 // Rethrown so that zipFiles can delete the partial file.
			 throw e;
		}
       
    }

    private static void addFileToZip(File file, String relativeName, ZipOutputStream zos) throws IOException
    {
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            // An empty directory still gets an entry, and so does one whose listing returns null;
            // the trailing slash marks the entry as a directory.
            if((files == null) || (files.length == 0))
            {
                addEntry(zos, relativeName + '/');
            }
            for (int i = 0; files != null && i < files.length; i++)
            {
                // Child names extend the parent's relative name, e.g. "pics" then "pics/sub" then
                // "pics/sub/b.jpg".
                addFileToZip(files[i], relativeName + "/" + files[i].getName(), zos);
            }
        }
        else
        {
            byte[] readBuffer = new byte[COMPRESS_BUFFER_SIZE];
            int bytesIn;
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis, COMPRESS_BUFFER_SIZE);
            try
            {
                // If the entry cannot be opened, the file's bytes are skipped, but the finally
                // block still closes the streams.
                if(addEntry(zos, relativeName))
                {
                    while ((bytesIn = bis.read(readBuffer, 0, COMPRESS_BUFFER_SIZE)) != -1) 
                    {
                        zos.write(readBuffer, 0, bytesIn);
                    }	
                }
            }
            finally
            {
                bis.close();
                fis.close();
            }
        }
    }
    
    /**
     * Returns false instead of throwing when putNextEntry fails. One such case is a duplicate
     * name, e.g. two sources that share a file name, which raises a ZipException.
     */
    private static boolean addEntry(ZipOutputStream zos, String entryName) 
    {
        try
        {
            ZipEntry entry = new ZipEntry(entryName);
            zos.putNextEntry(entry);
            return true;
        }
        catch(IOException ioe)
        {
        	ioe.printStackTrace();
            Log.e("FileZip", "ZipException addNextEntry" +ioe.getMessage());
        }
        return false;
    }
}
