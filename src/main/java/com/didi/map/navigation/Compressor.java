/*
 * Deflates and inflates byte arrays in the zlib format with java.util.zip streams, returning null
 * when either direction fails. PackageCodec uses it for request and response bodies.
 */
package com.didi.map.navigation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class Compressor
{
	public static byte[] compress(byte[] input)
	{
		byte[] output  = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(baos);
		try
		{
			// A null input throws inside the try, so it too yields null.
			dos.write(input, 0, input.length);
			// finish writes the remaining compressed data and the trailer into baos before its
			// bytes are read.
			dos.finish();
			dos.flush();
			dos.close();
		}catch(Exception ex){
			ex.printStackTrace(); 
			return null;
		}
		output = baos.toByteArray();
		return output;
	}

	public static byte[] decompress(byte[] input)
	{
		//Decompress the bytes 
		byte[] output = new byte[0];
		
		InflaterInputStream dis = new InflaterInputStream(new ByteArrayInputStream(input));
		byte[] buf = new byte[1024];
		while(true)
		{
			try
			{
				// For example, reads of 1024, 1024 and 452 bytes grow output to 1024, 2048 and
				// then 2500 bytes; a read of 0 or -1 ends the loop.
				int read_data = dis.read(buf);
				if(read_data > 0){
					int foutputlength = output.length;
					byte[] grown = new byte[foutputlength + read_data];
					System.arraycopy(output,0,grown,0,foutputlength);
					System.arraycopy(buf,0,grown,foutputlength,read_data);
					output = grown;
				}
				if(read_data <= 0) {
					break; 
				}
			} catch (IOException e) {
				e.printStackTrace();
				try { dis.close(); } catch (IOException closeEx) { }
				return null;
			}
		}
		try { dis.close(); } catch (IOException closeEx) { }
		return output;
	}		
}
