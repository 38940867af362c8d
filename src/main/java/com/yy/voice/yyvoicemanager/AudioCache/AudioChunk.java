/*
 * Holds one timestamped slice of audio bytes and reuses instances through a static free list
 * guarded by POOL_LOCK. Callers take chunks with obtain and hand them back with recycle, after
 * which the chunk's fields must not be read.
 */
package com.yy.voice.yyvoicemanager.AudioCache;

public class AudioChunk {

    private static final Object POOL_LOCK = new Object();
    private static AudioChunk sPool;
    private static int sPoolSize = 0;

    public long timestamp;
    public long duration;
    public byte[] data;
    private AudioChunk next;

    public static AudioChunk obtain() {
        synchronized (POOL_LOCK) {
            if (sPool != null) {
                AudioChunk chunk = sPool;
                sPool = chunk.next;
                chunk.next = null;
                sPoolSize--;
                return chunk;
            }
        }

        return new AudioChunk();
    }

    public static AudioChunk obtain(byte[] data, long timestamp, long duration) {
        AudioChunk chunk = obtain();
        chunk.data = data;
        chunk.timestamp = timestamp;
        chunk.duration = duration;
        return chunk;
    }

    public void recycle () {
        data = null;
        timestamp = 0L;
        duration = 0L;
        synchronized (POOL_LOCK) {
            // The pool keeps at most 10 chunks; when it is full, the recycled chunk is simply
            // dropped for the garbage collector.
            if (sPoolSize < 10) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

}
