// Stand-in for the ExoPlayer r1 media player library, which no registry serves: its HLS path (the
// playlist fetch of HlsChunkSource and HlsPlaylistParser, the sample source and the renderers over
// it) in one renderer. It fetches the stream's media playlist and takes the duration from its
// segments (#EXTINF); a playlist without #EXT-X-ENDLIST is live (unknown duration). Nothing is
// decoded: there is no playback device here.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.TrackRenderer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HlsTrackRenderer extends TrackRenderer {

    private final String url;
    private final String userAgent;
    private volatile long durationUs = UNKNOWN_TIME_US;

    public HlsTrackRenderer(String url, String userAgent) {
        this.url = url;
        this.userAgent = userAgent;
    }

    @Override
    protected void doPrepare(long positionUs) throws ExoPlaybackException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = in.readLine();
                if (line == null || !line.trim().equals("#EXTM3U")) {
                    throw new ExoPlaybackException("Not an HLS playlist: " + url);
                }
                double seconds = 0;
                boolean ended = false;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        int comma = line.indexOf(',');
                        seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma));
                    } else if (line.equals("#EXT-X-ENDLIST")) {
                        ended = true;
                    }
                }
                durationUs = ended ? (long) (seconds * 1000000) : UNKNOWN_TIME_US;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | NumberFormatException e) {
            throw new ExoPlaybackException(e);
        }
    }

    @Override
    protected long getDurationUs() {
        return durationUs;
    }
}
