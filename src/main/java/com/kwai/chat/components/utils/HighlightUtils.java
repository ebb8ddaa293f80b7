/*
 * Builds spannable text in which keyword matches are coloured with ForegroundColorSpan. The two
 * highlightKeyWord forms lowercase the text and the keyword, split the keyword on single spaces,
 * and colour every non-overlapping occurrence of each part; the array form first joins the
 * non-null pieces. highlightKeywordMatchPinyin first colours literal occurrences of each
 * constraint, found through the private indexOf and equalsChar helpers. It then tries pinyin
 * segmentations of the constraint from PinyinUtils against the pinyin of each character in the
 * name.
 */
package com.kwai.chat.components.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.kwai.chat.components.utils.pinyin.PinyinUtils;

import java.util.ArrayList;

/**
 * 高亮的工具类
 *
 */
public class HighlightUtils {
    /**
     * 特定颜色高亮字符串
     */
    public static CharSequence highlightKeyWord(CharSequence text, String keyword, int color) {
        // Empty input returns "" rather than the original text, so an empty keyword gives the
        // caller no text at all.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return "";
        }

        // Matching runs on a lowercased copy, while spans go onto a builder that holds the
        // original text, so the displayed casing is kept.
        String lowerCaseText = text.toString().toLowerCase();
        keyword = keyword.toLowerCase();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        String[] keyWords = keyword.split(" ");
        for (String keyword1 : keyWords) {
            // 连续空格会拆出空串，匹配空串不会前进
            if (keyword1.isEmpty()) {
                continue;
            }
            int offset = 0;
            int index = 0;
            // The search resumes after each match, so matches never overlap; e.g. "aa" in "aaa"
            // colours only the first two characters.
            while ((index = lowerCaseText.indexOf(keyword1, offset)) >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ssb.setSpan(span, index, index + keyword1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset = index + keyword1.length();
            }
        }
        return ssb;
    }

    /**
     * 特定颜色高亮字符串
     */
    public static CharSequence highlightKeyWord(CharSequence[] text, String keyword, int color) {
        if (text == null || text.length <= 0 || TextUtils.isEmpty(keyword)) {
            return "";
        }

        keyword = keyword.toLowerCase();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Null pieces are skipped, so span indices refer to the joined text of the non-null items.
        for (CharSequence item : text) {
            if (item != null) {
                ssb.append(item);
            }
        }

        String lowerCaseText = ssb.toString().toLowerCase();
        String[] keyWords = keyword.split(" ");
        for (String keyword1 : keyWords) {
            // 连续空格会拆出空串，匹配空串不会前进
            if (keyword1.isEmpty()) {
                continue;
            }
            int offset = 0;
            int index = 0;
            while ((index = lowerCaseText.indexOf(keyword1, offset)) >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ssb.setSpan(span, index, index + keyword1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset = index + keyword1.length();
            }
        }
        return ssb;
    }

    /**
     * 匹配拼音都支持使用英文字母输入
     */
    public static CharSequence highlightKeywordMatchPinyin(CharSequence userName, CharSequence[] constraints, int color,
                                                           boolean ignoreCase) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(userName);

        int longestStart = -1;
        int longestEnd = -1;
        for (CharSequence constraint : constraints) {
            int offset = 0;
            int index;
            // 1.遍历所有需要匹配的文字，确保有可能出现的需要高亮的地方都最先被考虑
            while ((index = indexOf(userName, constraint, offset, ignoreCase)) > -1) {
                if (index >= 0 && longestStart < 0) {
                    longestStart = index;
                }
                if (index + constraint.length() > longestEnd) {
                    longestEnd = index + constraint.length();
                }
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ssb.setSpan(span, index, index + constraint.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 高亮显示
                offset = index + constraint.length();
            }
            // 2.包含中文的拼音匹配
            if (!TextUtils.isEmpty(constraint)) {
                int length = userName.length();
                // The constraint is lowercased for segmentation whatever ignoreCase says.
                String cur = constraint.toString().toLowerCase();
                ArrayList<ArrayList<String>> splits = PinyinUtils
                    .splitToValidPinyinTokens(cur);
                if (splits != null && !splits.isEmpty()) {
                    // Pinyin splits are tried from the last one back, and the first split that
                    // is highlighted ends the search.
                    for (int k = splits.size() - 1; k >= 0; k--) {
                        ArrayList<String> fullWord = splits.get(k);
                        // begin keeps the starting offset so that a failed split can be retried
                        // from the same position by the next split.
                        int start = offset;
                        int begin = offset;
                        boolean find = false;
                        boolean highlighted = false;
                        // 就是将拼音fullWord数组中的字从start位置开始在成员名name中查找
                        for (int i = 0; i < fullWord.size(); i++) {
                            // Each pinyin token must prefix the pinyin of a later character, and
                            // characters that do not match are skipped. For example, with tokens
                            // "z" and "s" on 张三 (zhang, san), "z" matches at 0 and "s" matches at
                            // 1, giving a span from 0 to 2 that also covers any characters in
                            // between.
                            for (int j = start; j < length; j++) {
                                String tmp = PinyinUtils.hanziToPinyin(String.valueOf(userName.charAt(j)));
                                // 将拼音fullWord数组中的字与name中字对应的拼音进行比较
                                if (tmp != null && tmp.toLowerCase().startsWith(fullWord.get(i).toLowerCase())) {
                                    if (!find) {
                                        find = true;
                                        // offset is reused to record where the first token
                                        // matched, which becomes the start of the span.
                                        offset = j;
                                    }
                                    if (i != fullWord.size() - 1) {
                                        // 不是最后一个拼音，从下一个字继续匹配
                                        start = j + 1;
                                        break;
                                    } else {
                                        if (offset >= 0 && longestStart < 0) {
                                            longestStart = offset;
                                        }
                                        if (j + 1 > longestEnd) {
                                            longestEnd = j + 1;
                                        }
                                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                                        ssb.setSpan(span, offset, j + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 高亮显示
                                        highlighted = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (highlighted) {
                            break;
                        }
                        // If this split failed, the next one starts from the same offset as this
                        // one.
                        offset = begin;
                    }
                }
            }
        }
        return ssb;
    }

    /**
     * Simple {@link String#indexOf(String, int)} that takes {@link CharSequence}
     */
    private static int indexOf(CharSequence text, CharSequence pattern, int start, boolean ignoreCase) {
        // A plain scan that returns the first i at or after start where all M characters match; it
        // returns -1 when M is 0 or when nothing matches, and the i + j < N check stops a match
        // running past the end of the text.
        final int N = text.length();
        final int M = pattern.length();

        for (int i = start; i < N; i++) {
            for (int j = 0; j < M; j++) {
                if (i + j < N && equalsChar(text.charAt(i + j), pattern.charAt(j), ignoreCase)) {
                    if (j == pattern.length() - 1) {
                        return i;
                    }
                } else {
                    break;
                }
            }
        }

        return -1;
    }

    private static boolean equalsChar(char c1, char c2, boolean ignoreCase) {
        if (ignoreCase) {
            // With ignoreCase, characters are equal if identical or if their Character.toLowerCase
            // forms match, e.g. 'A' and 'a'.
            return c1 == c2 || Character.toLowerCase(c1) == Character.toLowerCase(c2);
        }
        return c1 == c2;
    }

}
