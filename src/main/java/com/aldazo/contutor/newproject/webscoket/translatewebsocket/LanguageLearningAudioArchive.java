/*
 * Writes streamed audio chunks to segment files named from a start-time id and a message id, and
 * converts PCM segments to MP3 on a background thread. Each MP3 chunk goes to one shared merger,
 * and the whole merged result is rewritten to the segment's .mp3 file. PCM chunks are appended raw
 * to a .pcm file. Later, convertPcmSegmentAsync passes that .pcm path and the matching .mp3 path
 * to a converter the caller supplies. release stops both the executor and the merger, so after it
 * the executor rejects new conversions.
 */
package com.aldazo.contutor.newproject.webscoket.translatewebsocket;

import android.text.TextUtils;

import com.aldazo.contutor.newproject.webscoket.translatewebsocket.utils.DynamicNewMP3Merger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.blankj.utilcode.util.FileUtils;

/**
 * Owns PCM temp-file writing, MP3 merging, and async PCM-to-MP3 conversion.
 */
class LanguageLearningAudioArchive {

    private final DynamicNewMP3Merger dynamicMP3Merger = new DynamicNewMP3Merger();
    /**
     * A single worker thread runs the conversions one at a time, in the order they were submitted.
     */
    private final ExecutorService conversionExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the written file path and the merged byte count; on a write failure it holds an empty
     * path and 0.
     */
    public static class Mp3ChunkSnapshot {
        final String filePath;
        final int mergedLength;

        public Mp3ChunkSnapshot(String filePath, int mergedLength) {
            this.filePath = filePath;
            this.mergedLength = mergedLength;
        }
    }

    /**
     * Any exception thrown here is caught inside the executor task and only printed, so the caller
     * is never told.
     */
    public interface PcmToMp3Converter {
        void convert(String pcmFilePath, String mp3FilePath, int outputSampleRate) throws Exception;
    }

    /**
     * With append false the file is truncated first. Returns the absolute path, or an empty string
     * after an IOException; the chunk methods below pass that failure on to their callers.
     */
    private String appendBytesToFile(byte[] data, String filePath, boolean append) {
        FileOutputStream fos = null;
        try {
            File file = FileUtils.getFileByPath(filePath);
            fos = new FileOutputStream(file, append);
            fos.write(data);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when the write fails. If only close
            // fails, the error is printed and the path from the try block is still returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public String buildMp3SegmentPath(String dirPath, String startTimeId, String messageId) {
        // For example, dir "/a", startTimeId "s1" and messageId "7" give "/a/s1_7.mp3".
        return dirPath + "/" + startTimeId + "_" + messageId + ".mp3";
    }

    /**
     * This uses the same base name as the MP3 path, which is how a .pcm file is paired with its
     * .mp3 target during conversion.
     */
    private String buildPcmSegmentPath(String dirPath, String startTimeId, String messageId) {
        return dirPath + "/" + startTimeId + "_" + messageId + ".pcm";
    }

    public Mp3ChunkSnapshot appendMp3Chunk(String dirPath, String startTimeId, String messageId, byte[] data) {
        String filePath = buildMp3SegmentPath(dirPath, startTimeId, messageId);
        dynamicMP3Merger.addFragment(filePath, data);
        byte[] mergedData = dynamicMP3Merger.merge();
        // With append false, the file always holds the full merged audio so far, not just this
        // chunk.
        if (TextUtils.isEmpty(appendBytesToFile(mergedData, filePath, false))) {
            return new Mp3ChunkSnapshot("", 0);
        }
        return new Mp3ChunkSnapshot(filePath, mergedData.length);
    }

    public String appendPcmChunk(String dirPath, String startTimeId, String messageId, byte[] data) {
        String filePath = buildPcmSegmentPath(dirPath, startTimeId, messageId);
        // With append true, repeated calls with the same ids keep growing the same .pcm file.
        if (TextUtils.isEmpty(appendBytesToFile(data, filePath, true))) {
            return "";
        }
        return filePath;
    }

    public void convertPcmSegmentAsync(String dirPath,
                                       String startTimeId,
                                       int messageId,
                                       int outputSampleRate,
                                       PcmToMp3Converter converter) {
        // The int messageId is turned into a string, so it matches paths built by appendPcmChunk
        // when the caller passed the same number as a string.
        String pcmFilePath = buildPcmSegmentPath(dirPath, startTimeId, String.valueOf(messageId));
        String mp3FilePath = buildMp3SegmentPath(dirPath, startTimeId, String.valueOf(messageId));
        // The method returns at once and the conversion runs later on the worker thread.
        conversionExecutor.execute(() -> {
            try {
                converter.convert(pcmFilePath, mp3FilePath, outputSampleRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    public void clearTemporaryPcmFiles(String realTimeTranslationDir) {
        // A null or empty directory path deletes nothing.
        if (TextUtils.isEmpty(realTimeTranslationDir)) return;

        File directory = new File(realTimeTranslationDir);
        FileUtils.deleteFilesInDirWithFilter(directory, file -> {
            // Lowercasing makes ".PCM" match too; .mp3 files are kept.
            String fileName = file.getName().toLowerCase();
            return fileName.endsWith(".pcm");
        });
    }

    public void release() {
        // shutdownNow interrupts a running conversion and drops any queued ones.
        conversionExecutor.shutdownNow();
        dynamicMP3Merger.release();
    }
}
