/*
 * Process-wide writer that moves log lines from any thread onto one daemon thread, which appends
 * them to the current day's file. enqueue lazily creates the instance from LogDispatcher's
 * context, opens the file and starts the thread on first use or after a stop, then puts the record
 * into a 30-slot queue. The thread takes records in order, rotates to a new file when the rotator
 * says so, and writes each record AES-encrypted behind a 4-byte length prefix.
 */
package com.didi.sdk.logging.file;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.LogDispatcher;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LogWriter {
    private static LogWriter instance;


    private WriterThread writerThread = new WriterThread();
    private boolean running = false;

    private Object writeLock = new Object();

    private OutputStream outputStream;
    private LogFileRotator rotator;
    private File currentFile;

    /**
     * Bounded at 30 entries; put blocks when full, and because enqueue is synchronized on the
     * class, every other caller waits too until the writer catches up.
     */
    private final BlockingQueue<String> queue = new ArrayBlockingQueue<>(30);


    private LogWriter(Context context){
        rotator = new LogFileRotator(context);
    }

    /**
     * 供其他模块调用进行记录
     */
    synchronized public static void enqueue(String record){
        // Without a context no file path can be built, so records are dropped until LogDispatcher
        // has one.
        if(LogDispatcher.getContext() == null){
            return;
        }
        if(instance == null){
            instance = new LogWriter(LogDispatcher.getContext());
        }

        // running is false at first and again after the writer thread stops, so the next record
        // restarts it with a freshly opened file.
        if(!instance.running){
            instance.start();
        }

        try {
            instance.queue.put(record);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void start(){
        running = true;
        rotator.setTime(System.currentTimeMillis());
        String filePath = rotator.currentFilePath();
        currentFile = new File(filePath);
        try {
            // An open failure is only printed; the thread still starts, and writeRecord skips
            // records while outputStream is null.
            openFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startWriterThread();
    }

    private void startWriterThread(){
        // A Thread can be started only once, so a thread object that has already been started is
        // replaced with a new one.
        if(writerThread.getState() != Thread.State.NEW){
            writerThread = new WriterThread();
        }
        // Daemon, so a thread blocked in take does not keep the process alive.
        writerThread.setDaemon(true);
        writerThread.start();
    }

    /**
     * 写入到文件
     */
    private synchronized void writeEntry(String msg){
        // 每次写入前检查是否需要轮转日志文件
        if(rotator.shouldRotate()){
            rotate();
        }

        // On an IOException the stream is closed and running cleared, so the writer loop exits
        // right after this record and the next enqueue restarts it.
        try {
            writeRecord(msg);
        } catch (IOException e) {
            closeStream();
            running = false;

        }
    }
    private void rotate() {
        // Closing before cleaning releases the old file before deletions, and reopening last opens
        // the path built from the rotator's updated time.
        synchronized (writeLock) {
            // Close the current output stream.
            closeStream();

            // Delete expired log files.
            rotator.cleanOldLogs();

            // Now reopen the output stream.
            String currentPath = rotator.currentFilePath();
            try {
                currentFile = new File(currentPath);
                openFile(currentPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    protected boolean openFile(String path) throws IOException {
        synchronized (writeLock) {
            File resfile = new File(path);
            // A missing file is created first; the stream opens in append mode, so a restart on
            // the same day adds to the existing file.
            if (LogFileHelper.notExists(resfile)) {
                LogFileHelper.createFile(resfile);
            }
            outputStream = new SafeFileOutputStream(resfile, true);
            return true;
        }
    }

    /**
     * 真正写入记录
     */
    private void writeRecord(String msg) throws IOException {
        if(outputStream == null)
            return;

        if(msg == null || msg.isEmpty())
            return;

        // Records over 10240 characters are dropped whole, not cut.
        if(msg.length() > 10240)
            return;

        msg += "\n";
        // A new cipher object per record means each record is encrypted on its own and can be
        // decrypted alone once its length prefix is read.
        AesCipher aesCipher = new AesCipher("YOUR_AES_KEY_16B");
        byte[] bytes =  aesCipher.encrypt(toBytes(msg));
        if(bytes == null || bytes.length == 0)
            return;

        // The prefix is the ciphertext length, not the text length: "hello\n" is 6 bytes, PKCS5
        // padding makes 16, so 0, 0, 0, 16 precede the 16 bytes.
        writeLength(bytes.length);
        outputStream.write(bytes);
        outputStream.flush();
    }

    //4个字节写入消息长度的值
    private final void writeLength(int v) throws IOException {
        // Big-endian, most significant byte first; e.g. 300 is written as 0, 0, 1, 44.
        outputStream.write((v >>> 24) & 0xFF);
        outputStream.write((v >>> 16) & 0xFF);
        outputStream.write((v >>> 8) & 0xFF);
        outputStream.write((v >>> 0) & 0xFF);
    }

    private byte[] toBytes(String msg){
        byte[] bytes = null;
        try {
            // Uses the platform default charset; a failure leaves null, encrypt then returns null
            // and writeRecord skips the record.
            bytes = msg.getBytes();
        }
        catch(Exception e){
        }

        return bytes;
    }

    private void closeStream() {
        if (outputStream != null) {
            try {
                outputStream.close();
                // outputStream is cleared only when close succeeds; after a failed close it still
                // points at the old stream.
                outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 写日志记录的线程
     */
    class WriterThread extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    String record = queue.take();
                    if(!TextUtils.isEmpty(record)) {
                        writeEntry(record);
                    }
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    /**
     * 加密
     */
    static class AesCipher {
        private SecretKeySpec keySpec;
        private IvParameterSpec ivSpec;
        public AesCipher(String key) {
            try {
                // The key bytes are copied into 16 bytes, zero-padded if shorter and cut if
                // longer, while the IV takes the key bytes unchanged, so cipher init accepts it
                // only when they number exactly 16; otherwise encrypt prints the error and returns
                // null, and writeRecord skips the record.
                byte[] data = key.getBytes();
                byte[] result = new byte[16];
                System.arraycopy(data, 0, result, 0, Math.min(16, data.length));
                keySpec = new SecretKeySpec(result, "AES");
                ivSpec = new IvParameterSpec(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public byte[] encrypt(byte[] cleartext) {
            byte[] encrypted = null ;
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                encrypted = cipher.doFinal(cleartext);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return encrypted ;
        }

        /**
         * Mirrors encrypt with the same key and IV and returns null on any failure.
         */
        public byte[] decrypt(byte[] encrypted) {
            byte[] decrypted = null;

            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                decrypted = cipher.doFinal(encrypted);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return decrypted;
        }
    }
}
