/*
 * Compresses and restores byte arrays in the zlib format with java.util.zip's Deflater and
 * Inflater, passing output through a 1024-byte buffer into a ByteArrayOutputStream. decompress
 * reports corrupt or truncated input by logging it and returning an empty array instead of
 * throwing.
 */
package jp.co.galvavik.m777.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Compressor {
    /**
     * データを圧縮する
     * @param original 圧縮するデータ
     * @return 元のデータを圧縮したデータ
     */
    public static byte[] compress(byte[] original){
        Deflater zipCompresser = new java.util.zip.Deflater();
        zipCompresser.setInput(original);
        // finish() marks the input as complete; without it finished() never turns true and the
        // loop below would not end.
        zipCompresser.finish();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try{
            while(!zipCompresser.finished()){
                int size = zipCompresser.deflate(buffer);
                stream.write(buffer,0, size);
            }
            return stream.toByteArray();
        } finally {
            // end() releases the native zlib memory, and the finally block runs it even when
            // writing fails.
            zipCompresser.end();
            try {
                stream.close();
            } catch (IOException e) {
                M7Log.e(e);
            }
        }
    }
    
    /**
     * データを復元する
     * @param compressed 復元するデータ
     * @return データを圧縮した直前のデータ
     */
    public static byte[] decompress(byte[] compressed){
        Inflater zipDecompresser = new java.util.zip.Inflater();
        zipDecompresser.setInput(compressed);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try{
            while(!zipDecompresser.finished()){
                int size = zipDecompresser.inflate(buffer);
                // A zero-byte step while the inflater still wants input or a preset dictionary
                // means the stream stopped before its end marker, so it is handled like corrupt
                // data.
                if(size == 0 && (zipDecompresser.needsInput() || zipDecompresser.needsDictionary())){
                    throw new DataFormatException("incomplete compressed data");
                }
                stream.write(buffer,0,size);
            }
            return stream.toByteArray();
        } catch(DataFormatException e) {
            M7Log.e(e);
            // Callers cannot tell this empty result from a stream that really inflated to nothing.
            return new byte[0];
        } finally {
            zipDecompresser.end();
            try {
                stream.close();
            } catch (IOException e) {
                M7Log.e(e);
            }
        }
    }
}
