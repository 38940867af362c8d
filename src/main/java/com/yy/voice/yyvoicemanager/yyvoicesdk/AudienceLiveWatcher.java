/*
 * Each start first stops what the last start played, then checks the optional video switch and
 * keeps only the channel's lines whose uid equals the room uid. From those it picks a line by code
 * rate, with a fallback, and plays it into the view as a CDN line. Failures go only to the fail
 * callback, and the first frame only to the status listener. liveService and container stay from
 * the last start so that release() and the next start can stop that video.
 */
package com.yy.voice.yyvoicemanager.yyvoicesdk;

import android.view.View;
import android.view.ViewGroup;

import com.yy.base.logger.MLog;
import com.yy.hiyo.voice.base.bean.event.OnNoMatchCodeRateCallback;
import com.yy.hiyo.voice.base.mediav1.bean.From;
import com.yy.hiyo.voice.base.mediav1.service.ILiveService;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.api.wath.IVideoPlayHandler;
import tv.athena.live.api.wath.bean.LineStreamInfo;

/**
 * Watches the room owner's line stream for the code rate, taken from the channel's line streams.
 * Fails with -2 when video is closed and -1 when the owner has no line stream.
 */
public class AudienceLiveWatcher implements LiveWatcher {
    private static final String TAG = "AudienceLiveWatcher";

    public interface VideoOpenChecker {
        boolean isOpenVideo();
    }

    private WatcherListener watcherListener;
    private VideoOpenChecker videoOpenChecker;
    private ThunderJoinListener watchListener;
    private WatchLiveFailCallback failCallback;
    private WatchStatusCallback statusListener;
    /**
     * Replaced, not cleared, on each start that gets past the video check; it is empty after a
     * start that finds no owner line.
     */
    private List<LineStreamInfo> lineStreams = new ArrayList<>();
    private LineStreamInfo currentStream;
    private ILiveService liveService;
    private ViewGroup container;

    /**
     * Only the first frame is passed on; size changes are only logged.
     */
    private final IVideoPlayHandler playHandler = new IVideoPlayHandler() {
        @Override
        public void onFirstFrameRender(String uid) {
            MLog.info(TAG, "onFirstFrameRender uid:%s", uid);
            if (statusListener != null) {
                statusListener.onFirstFrame(uid);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            MLog.info(TAG, "onVideoSizeChanged uid:%s, %dx%d", uid, width, height);
        }
    };

    public AudienceLiveWatcher(WatcherListener watcherListener) {
        this.watcherListener = watcherListener;
    }

    public void setVideoOpenChecker(VideoOpenChecker checker) {
        videoOpenChecker = checker;
    }

    public void bindStateListener(WatcherListener listener) {
        watcherListener = listener;
    }

    public List<LineStreamInfo> getLineStreams() {
        return lineStreams;
    }

    public LineStreamInfo getCurrentStream() {
        return currentStream;
    }

    @Override
    public void setFailCallback(WatchLiveFailCallback callback) {
        failCallback = callback;
    }

    @Override
    public void setStatusListener(WatchStatusCallback listener) {
        statusListener = listener;
    }

    @Override
    public void setWatchListener(ThunderJoinListener listener) {
        watchListener = listener;
    }

    @Override
    public void startWatchLive(ILiveService liveService, View view, long roomUid, String channel, String codeRate,
                               OnNoMatchCodeRateCallback codeRateCallback) {
        // What an earlier start played stops first, so that release() leaves no video behind.
        LiveWatchHelper.INSTANCE.stopLive(this.liveService, container, From.NORMAL);
        // Taken before any check, so a start that fails still leaves this service for release().
        this.liveService = liveService;
        if (videoOpenChecker != null && !videoOpenChecker.isOpenVideo()) {
            fail(-2, "video is closed");
            return;
        }
        List<LineStreamInfo> owned = new ArrayList<>();
        if (liveService != null) {
            for (LineStreamInfo line : liveService.getVideoLiveService().getLineStreams(channel)) {
                // Line uids are text, so the room uid is compared as String.valueOf(roomUid); for
                // room uid 7 only lines with uid "7" are kept.
                if (line.getUid().equals(String.valueOf(roomUid))) {
                    owned.add(line);
                }
            }
        }
        lineStreams = owned;
        if (owned.isEmpty()) {
            fail(-1, "no line stream of " + roomUid);
            return;
        }
        currentStream = null;
        // The loop does not break, so when two lines match the code rate the later one wins.
        for (LineStreamInfo line : owned) {
            if (line.getStreamDefinition().equals(codeRate)) {
                currentStream = line;
            }
        }
        if (currentStream == null) {
            // With no match the first owner line plays and the callback hears its definition; for
            // lines [sd, hd] and code rate "fhd", sd plays and "sd" is reported.
            currentStream = owned.get(0);
            if (codeRateCallback != null) {
                codeRateCallback.codeRadeChangeInfo(currentStream.getStreamDefinition());
            }
        }
        // The view must be a ViewGroup; any other View throws ClassCastException here.
        container = (ViewGroup) view;
        // Plays with the NORMAL source, which LiveWatchHelper does not record as a preview.
        LiveWatchHelper.INSTANCE.playLive(liveService, container, channel, currentStream, true, playHandler,
                From.NORMAL.getSource(), null);
    }

    private void fail(int code, String reason) {
        MLog.info(TAG, "fail code:%d, reason:%s", code, reason);
        if (failCallback != null) {
            failCallback.onWatchLiveFailed(code, reason);
        }
    }

    @Override
    public void release() {
        // Stops video only when a container is kept, since stopLive returns on null; the service
        // is kept for the next start.
        LiveWatchHelper.INSTANCE.stopLive(liveService, container, From.NORMAL);
        container = null;
        currentStream = null;
    }
}
