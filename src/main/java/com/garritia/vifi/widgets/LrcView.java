/*
 * Parses timed lyric lines into a time-sorted list and renders up to three of them as this
 * TextView's text. setLrcPath rebuilds the list and shows the first entry. changeCurrent maps a
 * playback position in milliseconds to the last entry that has started, and calls show only when
 * that index differs from current.
 */
package com.garritia.vifi.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词：读取 .lrc 文件（"[mm:ss.xx]歌词"），显示当前句及其前后各一句，当前句高亮；
 * {@link #changeCurrent(long)} 按播放进度换句。
 */
public class LrcView extends TextView {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final int COLOR_CURRENT = 0xffd13030;
    private static final int COLOR_OTHER = Color.GRAY;

    private final List<Line> lines = new ArrayList<>();
    private int current = -1;

    private static class Line implements Comparable<Line> {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line o) {
            return Long.compare(time, o.time);
        }
    }

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 读取歌词文件并显示第一句
     */
    public void setLrcPath(String path) {
        lines.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME_TAG.matcher(line);
                List<Long> times = new ArrayList<>();
                int textStart = 0;
                // Only tags packed together at the start of the line count:
                // "[00:12.50][01:05.3]Hi" gives 12500 and 65300 ms, while a tag after the text
                // stays in the text.
                while (m.find() && m.start() == textStart) {
                    long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
                    if (m.group(3) != null) {
                        String frac = m.group(3);
                        // The fraction is scaled by its digit count, so "5", "50" and "500" each
                        // add 500 ms.
                        ms += Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                    }
                    times.add(ms);
                    textStart = m.end();
                }
                String text = line.substring(textStart).trim();
                // Each tag makes its own entry with the same text, and a line with no leading tag
                // adds nothing.
                for (long time : times) {
                    lines.add(new Line(time, text));
                }
            }
        } catch (Exception e) {
            // If an exception is thrown while reading, the entries read so far are kept and shown.
            e.printStackTrace();
        }
        Collections.sort(lines);
        current = -1;
        // With no entries, show(-1) finds nothing in range and sets empty text.
        show(lines.isEmpty() ? -1 : 0);
    }

    /**
     * 播放到 time 毫秒：显示此时的那一句
     */
    public void changeCurrent(long time) {
        int index = -1;
        // With times 0, 5000 and 9000, position 6000 gives index 1. Before the first time, index
        // stays -1 and the text is left unchanged.
        for (int i = 0; i < lines.size() && lines.get(i).time <= time; i++) {
            index = i;
        }
        if (index >= 0 && index != current) {
            show(index);
        }
    }

    private void show(int index) {
        current = index;
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Shows the previous, current and next entries and skips any that are out of range, so
        // index 0 shows only two lines.
        for (int i = index - 1; i <= index + 1; i++) {
            if (i < 0 || i >= lines.size()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            int start = text.length();
            text.append(lines.get(i).text);
            text.setSpan(new ForegroundColorSpan(i == index ? COLOR_CURRENT : COLOR_OTHER), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
