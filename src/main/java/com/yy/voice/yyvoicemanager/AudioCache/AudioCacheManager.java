package com.yy.voice.yyvoicemanager.AudioCache;

public class AudioCacheManager {
    /**
     * Bytes held by all AudioChunkQueues together.
     */
    public static long totalCacheSize = 0L;
}
