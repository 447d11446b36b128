// Stands in for the template (theme) catalogue behind the app's task/theme API: tags, templates and
// each template's project file, read from the data file themes.json shipped next to this class,
// plus the media the catalogue points at (cover and banner images, sample video, theme audio),
// generated here as small reproducible files.
package com.pelnemex.standins;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class ThemeCatalog {
    private final JSONArray tags;
    private final JSONArray themes;
    private final String base; // e.g. http://127.0.0.1:18080

    ThemeCatalog(String base) {
        this.base = base;
        JSONObject data = load();
        this.tags = data.optJSONArray("tags");
        this.themes = data.optJSONArray("themes");
        if (tags == null || themes == null) {
            throw new IllegalStateException("themes.json needs 'tags' and 'themes'");
        }
    }

    private static JSONObject load() {
        try (InputStream in = open()) {
            return new JSONObject(new String(Http.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read themes.json: " + e, e);
        }
    }

    /** Class path first; the test source root is not copied as resources, so then the file. */
    private static InputStream open() throws IOException {
        InputStream in = ThemeCatalog.class.getResourceAsStream("themes.json");
        if (in != null) {
            return in;
        }
        File f = new File("stubs/server/com/pelnemex/standins/themes.json");
        if (f.isFile()) {
            return new FileInputStream(f);
        }
        throw new IOException("themes.json neither on the class path nor at " + f.getAbsolutePath());
    }

    /** "zh" for the Chinese server codes (zh, tw, hk), otherwise "en". */
    static String lang(String language) {
        if (language == null) {
            return "en";
        }
        String l = language.toLowerCase();
        return l.startsWith("zh") || l.equals("tw") || l.equals("hk") ? "zh" : "en";
    }

    private static String text(JSONObject o, String key, String lang) {
        JSONObject t = o.optJSONObject(key);
        if (t == null) {
            return o.optString(key);
        }
        String v = t.optString(lang, null);
        return v != null ? v : t.optString("en");
    }

    // ---------------------------------------------------------------- tags

    JSONArray tags(String language) throws JSONException {
        String lang = lang(language);
        JSONArray out = new JSONArray();
        for (int i = 0; i < tags.length(); i++) {
            JSONObject t = tags.getJSONObject(i);
            JSONObject o = new JSONObject();
            o.put("tag_id", t.getInt("tag_id"));
            o.put("tag_name", text(t, "tag_name", lang));
            o.put("brief_name", text(t, "brief_name", lang));
            o.put("url", base + "/files/banner_" + t.getInt("tag_id") + ".png");
            out.put(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- themes

    JSONObject raw(int themeId) {
        for (int i = 0; i < themes.length(); i++) {
            JSONObject t = themes.optJSONObject(i);
            if (t != null && t.optInt("theme_id") == themeId) {
                return t;
            }
        }
        return null;
    }

    List<Integer> themeIds() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < themes.length(); i++) {
            ids.add(themes.optJSONObject(i).optInt("theme_id"));
        }
        return ids;
    }

    boolean hasTag(JSONObject raw, int tagId) {
        JSONArray t = raw.optJSONArray("tags");
        for (int i = 0; t != null && i < t.length(); i++) {
            if (t.optInt(i) == tagId) {
                return true;
            }
        }
        return false;
    }

    /** A theme in the shape TemplateInfoBean.fromJson reads. */
    JSONObject theme(int themeId, String language) throws JSONException {
        JSONObject t = raw(themeId);
        if (t == null) {
            return null;
        }
        String lang = lang(language);
        JSONObject o = new JSONObject();
        o.put("theme_id", themeId);
        o.put("theme_type", t.getString("theme_type"));
        o.put("title", text(t, "title", lang));
        o.put("description", text(t, "description", lang));
        o.put("duration", t.optInt("duration"));
        o.put("is_hot", t.optInt("is_hot"));
        int charge = t.optInt("charge_type", 1);
        o.put("charge_type", charge);
        o.put("is_free", charge == 1 ? 1 : 0);
        o.put("tag_ids", new JSONArray(t.optJSONArray("tags").toString()));
        o.put("support_resolution", new JSONArray(t.getJSONArray("support_resolution").toString()));
        o.put("statistics", statistics(projectFile(themeId, language)));
        o.put("cover_url", base + "/files/cover_" + themeId + ".png");
        o.put("cover_thumb_url", base + "/files/thumb_" + themeId + ".png");
        o.put("video_url", base + "/files/sample.mp4");
        o.put("low_video_url", base + "/files/sample.mp4");
        return o;
    }

    /** Counts the units the template asks for: minimum photos, captions, audio tracks, clips. */
    static JSONObject statistics(JSONObject projectFile) throws JSONException {
        int image = 0, text = 0, video = 0;
        JSONArray scenes = projectFile.getJSONArray("scenes");
        for (int i = 0; i < scenes.length(); i++) {
            JSONObject s = scenes.getJSONObject(i);
            if (s.optInt("is_fixed_unit_num") == 0) {
                image += s.optInt("min_unit_num");
            }
            JSONArray units = s.optJSONArray("units");
            for (int j = 0; units != null && j < units.length(); j++) {
                String type = units.getJSONObject(j).optString("type");
                if ("text".equals(type)) {
                    text++;
                } else if ("video".equals(type)) {
                    video++;
                } else if ("image".equals(type) && s.optInt("is_fixed_unit_num") == 1) {
                    image++;
                }
            }
        }
        JSONObject audio = projectFile.getJSONObject("attrs").optJSONObject("default_audio");
        JSONObject st = new JSONObject();
        st.put("image", image);
        st.put("audio", audio != null && audio.optInt("duration") > 0 ? 1 : 0);
        st.put("text", text);
        st.put("video", video);
        return st;
    }

    /**
     * The theme's project file in the shape ProjectFile.fromJson reads: version, attrs (with
     * default_audio, composition, resource_resolution, opening, ending) and three scenes: a fixed
     * opening caption, the free photo scene (min/max unit numbers, no units yet) and a fixed
     * ending caption. Every theme has the same scene layout, so changing template keeps positions.
     */
    JSONObject projectFile(int themeId, String language) throws JSONException {
        JSONObject t = raw(themeId);
        if (t == null) {
            return null;
        }
        String lang = lang(language);
        JSONObject p = t.getJSONObject("project");
        int duration = t.optInt("duration");

        JSONObject attrs = new JSONObject();
        attrs.put("type", t.getString("theme_type"));
        attrs.put("platform", "android");
        JSONObject audio = new JSONObject();
        JSONObject a = t.optJSONObject("audio");
        audio.put("title", a == null ? "" : a.optString("title"));
        audio.put("object", "audios/theme_" + themeId + ".mp3");
        audio.put("duration", a == null ? 0 : a.optInt("duration"));
        audio.put("url", base + "/files/audio_" + themeId + ".mp3");
        attrs.put("default_audio", audio);
        JSONObject comp = new JSONObject();
        comp.put("loop_count", 1);
        comp.put("loop_duration", duration);
        comp.put("loop_combine_images", p.optInt("min_unit_num"));
        attrs.put("composition", comp);
        JSONObject rr = new JSONObject();
        JSONArray sr = t.getJSONArray("support_resolution");
        for (int i = 0; i < sr.length(); i++) {
            rr.put(sr.getString(i), resolutionType(sr.getString(i)));
        }
        attrs.put("resource_resolution", rr);
        attrs.put("opening", new JSONArray());
        attrs.put("ending", new JSONArray());

        JSONObject maxLen = p.optJSONObject("text_max_length");
        JSONArray scenes = new JSONArray();
        scenes.put(captionScene(text(p, "opening", lang), maxLen));
        JSONObject free = new JSONObject();
        free.put("is_fixed_unit_num", 0);
        free.put("min_unit_num", p.optInt("min_unit_num", 4));
        free.put("max_unit_num", p.optInt("max_unit_num", 30));
        free.put("units", new JSONArray());
        scenes.put(free);
        scenes.put(captionScene(text(p, "ending", lang), maxLen));

        JSONObject pf = new JSONObject();
        pf.put("version", "1.0");
        pf.put("attrs", attrs);
        pf.put("scenes", scenes);
        return pf;
    }

    private static JSONObject captionScene(String defaultText, JSONObject maxLen) throws JSONException {
        JSONObject unit = new JSONObject();
        unit.put("type", "text");
        unit.put("default_value", defaultText);
        unit.put("duration", 3);
        JSONObject len = new JSONObject();
        len.put("en", maxLen == null ? "20" : maxLen.optString("en", "20"));
        len.put("zh", maxLen == null ? "10" : maxLen.optString("zh", "10"));
        JSONObject constraint = new JSONObject();
        constraint.put("text_max_length", len);
        unit.put("constraints", new JSONArray().put(constraint));
        unit.put("text", new JSONArray());
        JSONObject scene = new JSONObject();
        scene.put("is_fixed_unit_num", 1);
        scene.put("units", new JSONArray().put(unit));
        return scene;
    }

    /** "1280x720" -> "720p" (the shorter side). */
    static String resolutionType(String resolution) {
        String[] wh = resolution == null ? new String[0] : resolution.split("x");
        try {
            if (wh.length == 2) {
                return Math.min(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())) + "p";
            }
        } catch (NumberFormatException ignored) {
            // falls through
        }
        return "720p";
    }

    // ---------------------------------------------------------------- generated media

    /** Bytes of a generated file under /files/, or null when the name is not one of ours. */
    byte[] file(String name) {
        try {
            if (name.equals("sample.mp4")) {
                return video("sample");
            }
            if (name.matches("(cover|thumb)_\\d+\\.png")) {
                int id = Integer.parseInt(name.replaceAll("\\D", ""));
                JSONObject t = raw(id);
                if (t == null) {
                    return null;
                }
                JSONArray c = t.optJSONArray("color");
                int rgb = c == null ? 0x607D8B : (c.optInt(0) << 16) | (c.optInt(1) << 8) | c.optInt(2);
                return name.startsWith("cover") ? png(320, 180, rgb) : png(160, 90, rgb);
            }
            if (name.matches("audio_\\d+\\.mp3")) {
                int id = Integer.parseInt(name.replaceAll("\\D", ""));
                return raw(id) == null ? null : audio("theme" + id);
            }
            if (name.matches("avatar_\\d+\\.png")) {
                int id = Integer.parseInt(name.replaceAll("\\D", ""));
                return png(96, 96, (int) ((0x3F51B5L + id * 0x2F1B3DL) & 0xFFFFFFL));
            }
            if (name.matches("banner_\\d+\\.png")) {
                int id = Integer.parseInt(name.replaceAll("\\D", ""));
                return png(360, 160, (int) ((0xE91E63L + id * 0x3B2F1DL) & 0xFFFFFFL));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * A small MP4-looking file: an ftyp box, then a free box of 4 KB of bytes drawn from a
     * generator seeded by the name, so the same name always gives the same bytes.
     */
    static byte[] video(String name) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.ISO_8859_1), new byte[]{0, 0, 2, 0},
                "isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1)));
        bos.write(ftyp, 0, ftyp.length);
        byte[] payload = new byte[4096];
        new Random(name.hashCode()).nextBytes(payload);
        byte[] free = box("free", payload);
        bos.write(free, 0, free.length);
        return bos.toByteArray();
    }

    /** A few KB of reproducible bytes behind an ID3 header, standing in for a theme's music. */
    static byte[] audio(String name) {
        byte[] header = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0};
        byte[] payload = new byte[2048];
        new Random(name.hashCode() * 31L).nextBytes(payload);
        return concat(header, payload);
    }

    private static byte[] box(String type, byte[] payload) {
        int size = 8 + payload.length;
        byte[] b = new byte[size];
        b[0] = (byte) (size >>> 24);
        b[1] = (byte) (size >>> 16);
        b[2] = (byte) (size >>> 8);
        b[3] = (byte) size;
        System.arraycopy(type.getBytes(StandardCharsets.ISO_8859_1), 0, b, 4, 4);
        System.arraycopy(payload, 0, b, 8, payload.length);
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            bos.write(p, 0, p.length);
        }
        return bos.toByteArray();
    }

    /** A real RGB PNG: a diagonal gradient from the colour to a darker shade. */
    static byte[] png(int w, int h, int rgb) {
        int r0 = (rgb >> 16) & 0xff, g0 = (rgb >> 8) & 0xff, b0 = rgb & 0xff;
        byte[] raw = new byte[h * (1 + 3 * w)];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                double f = 1.0 - 0.45 * (x + y) / (double) (w + h);
                raw[k++] = (byte) (r0 * f);
                raw[k++] = (byte) (g0 * f);
                raw[k++] = (byte) (b0 * f);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            int n = d.deflate(buf);
            z.write(buf, 0, n);
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] sig = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        out.write(sig, 0, sig.length);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 2; // colour type RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
