/*
 * Keeps audio chunks in arrival order with running byte and duration totals, and mirrors the byte
 * count into AudioCacheManager.totalCacheSize. Writers append with addChunk, discardBefore trims
 * from the head by timestamp, and readAfter joins newer chunks into one array. Every public method
 * synchronizes on the queue, so the totals stay in step with the list.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

import com.yy.base.utils.FP;

import java.util.LinkedList;
import java.util.ListIterator;

public class AudioChunkQueue {

    private LinkedList<AudioChunk> chunks = new LinkedList<>();
    private int totalSize;
    private long totalDuration;

    public synchronized void addChunk(byte[] data, long timestamp, long duration) {
        if(data == null || data.length <= 0) {
            return;
        }
        AudioChunk chunk = AudioChunk.obtain(data, timestamp, duration);
        chunks.addLast(chunk);
        totalSize += data.length;
        totalDuration += duration;
        // global byte count across all caches
        AudioCacheManager.totalCacheSize += data.length;
    }

    public synchronized void discardBefore(long timestamp) {
        while (true) {
            AudioChunk oldest = chunks.peekFirst();
            if (null == oldest) {
                break;
            }
            // Stops at the first chunk newer than the cutoff; this relies on timestamps rising
            // along the list, so an older chunk behind a newer one is kept.
            if (oldest.timestamp <= timestamp) {
                removeOldest();
            } else {
                break;
            }
        }
    }

    public synchronized byte[] readAfter(long timestamp) {
        // Returns null until at least 1000 units of duration are buffered.
        if(FP.empty(chunks) || totalDuration < 1000) {
            return null;
        }

        int maxLen = totalSize;
        if(maxLen > 1024 * 1024) {
            maxLen = 1024 * 1024;
        }

        byte[] tmpData = new byte[maxLen];
        int offset = 0;

        for(ListIterator<AudioChunk> ite = chunks.listIterator(); ite.hasNext();) {
            AudioChunk chunk = ite.next();
            if(chunk == null || chunk.timestamp <= timestamp) {
                continue;
            }

            byte[] data = chunk.data;
            if(data == null || data.length <= 0) {
                continue;
            }

            // A chunk that would overflow the 1 MiB cap ends the read instead of being split; e.g.
            // with 1,000,000 bytes copied, a 60,000-byte chunk stops the loop.
            if(tmpData.length - offset < data.length) {
                break;
            }

            System.arraycopy(data, 0, tmpData, offset, data.length);
            offset += data.length;
        }

        if(0 == offset) {
            return null;
        }

        // Trims to the bytes actually copied, since skipped older chunks leave unused space in the
        // buffer.
        if(offset < tmpData.length) {
            byte[] data = new byte[offset];
            System.arraycopy(tmpData, 0, data, 0, offset);
            return data;
        }

        return tmpData;
    }

    private synchronized void removeOldest() {
        AudioChunk chunk = chunks.removeFirst();
        if(chunk != null) {
            if(chunk.data != null) {
                totalSize -= chunk.data.length;
                AudioCacheManager.totalCacheSize -= chunk.data.length;
            }
            totalDuration -= chunk.duration;
            chunk.recycle();
        }
    }
}
