/*
 * Turns an article's HTML body into an ordered list of ArticleItem segments for
 * ArticleParseAdapter. Runs of styled text (type 1) are merged into one SpannableStringBuilder,
 * and each img becomes its own image segment (type 2) whose text is the URL. walkNodes dispatches
 * the body's children to handlers for links, breaks, images, lists and paragraphs. All of those
 * feed appendText and addImage, which hold the open text segment in currentSegment and close it
 * whenever an image interrupts. ensureNewline pads block boundaries, and parse flushes the last
 * open segment.
 */
package com.quaveren.quaveren.article;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class ArticleContentParser {

    private Context context;
    /**
     * Completed segments in display order; parse returns this same list.
     */
    private ArrayList<ArticleItem> segments = new ArrayList<>();
    /**
     * The text segment still being appended to. It is null before anything is added, after an
     * image, and after parse finishes.
     */
    private ArticleItem currentSegment;

    public ArticleContentParser(Context context) {
        this.context = context;
    }

    /**
     * Worked example: "<p>Hi</p><img src=u>" gives a text segment "\nHi", an image segment u, then
     * a text segment "\n". The paragraph's ensureNewline starts with one newline, the image closes
     * the text segment, and the final ensureNewline follows an image.
     */
    public ArrayList<ArticleItem> parse(String orig) {
        if (TextUtils.isEmpty(orig)) {
            return segments;
        }
        Document doc = Jsoup.parseBodyFragment(orig);
        Element body = doc.body();
        walkNodes(body);
        // The trailing padding must run before the flush below, because it may open a fresh text
        // segment that the flush then moves into the list.
        ensureNewline();

        if (currentSegment != null) {
            segments.add(currentSegment);
            currentSegment = null;
        }
        return segments;
    }

    /**
     * Text that follows an image opens a new segment. Otherwise it is appended to the open
     * builder, keeping the spans of each piece.
     */
    private void appendText(CharSequence text) {
        if (currentSegment == null) {
            currentSegment = newTextSegment(text);
        } else if (currentSegment.type == 1) {
            ((SpannableStringBuilder) currentSegment.text).append(text);
        } else {
            segments.add(currentSegment);
            currentSegment = newTextSegment(text);
        }
    }

    /**
     * The open text segment is closed first so the image lands after the text that came before it.
     * currentSegment is left null so that any following text starts a new segment.
     */
    private void addImage(String url) {
        if (currentSegment != null) {
            segments.add(currentSegment);
            currentSegment = null;
        }
        segments.add(newImageSegment(url));
    }

    /**
     * Pads the text so the next block starts after a blank line. Text ending in "\n\n" gets
     * nothing, text ending in one "\n" gets one more, and any other text gets "\n\n"; for example,
     * "abc" and "abc\n" both become "abc\n\n". When nothing is open and the last segment is an
     * image, or there are no segments yet, a single "\n" opens a new text segment.
     */
    private void ensureNewline() {
        if (currentSegment == null) {
            if (segments.size() > 0) {
                ArticleItem lastSegment = segments.get(segments.size() - 1);
                if (lastSegment.type == 2) {
                    appendText("\n");
                } else {
                    String lastText = lastSegment.text.toString();
                    if (lastText.endsWith("\n\n")) {
                        return;
                    } else if (lastText.endsWith("\n")) {
                        appendText("\n");
                    } else {
                        appendText("\n\n");
                    }
                }
            } else {
                appendText("\n");
            }
        } else {
            if (currentSegment.type == 2) {
                appendText("\n");
            } else {
                String lastText = currentSegment.text.toString();
                if (lastText.endsWith("\n\n")) {
                    return;
                } else if (lastText.endsWith("\n")) {
                    appendText("\n");
                } else {
                    appendText("\n\n");
                }
            }
        }
    }

    // type 1: text segment
    private ArticleItem newTextSegment(CharSequence text) {
        ArticleItem item = new ArticleItem();
        if (text instanceof SpannableStringBuilder) {
            item.text = text;
        } else {
            item.text = new SpannableStringBuilder().append(text);
        }
        item.type = 1;
        return item;
    }

    // type 2: image segment, text holds the image url
    private ArticleItem newImageSegment(String url) {
        ArticleItem item = new ArticleItem();
        item.text = url;
        item.type = 2;
        return item;
    }

    /**
     * Only the direct children of the given element are handled here, and text, links and images
     * are appended in document order. Top-level tags other than a, br, img, ul, ol and p are
     * skipped together with all their text.
     */
    private void walkNodes(Element node) {
        if (node == null) {
            return;
        }
        List<Node> children = node.childNodes();
        for (Node child : children) {
            if (child.nodeName().equalsIgnoreCase("#text")) {
                appendText(ArticleSpans.accentText(((TextNode) child).getWholeText()));
            } else if (child instanceof Element) {
                node = (Element) child;
                String nodeName = node.tagName();
                // For ul, ol and p, ensureNewline runs before the handler so the block starts
                // after a blank line; a, br and img are handled inline with the surrounding text.
                if (nodeName.equalsIgnoreCase("a")) {
                    // 处理链接节点
                    handleLink(node);
                } else if (nodeName.equals("br")) {
                    // 处理分段换行
                    handleBreak(node);
                } else if (nodeName.equalsIgnoreCase("img")) {
                    // 处理图片节点
                    handleImage(node);
                } else if (nodeName.equalsIgnoreCase("ul")) {
                    // 处理无序列表
                    ensureNewline();
                    handleList(node);
                } else if (nodeName.equalsIgnoreCase("ol")) {
                    // 处理有序列表
                    ensureNewline();
                    handleOrderedList(node);
                } else if (nodeName.equalsIgnoreCase("p")) {
                    // 处理段落
                    ensureNewline();
                    handleParagraph(node);
                }
            }
        }
    }

    /**
     * Handles span, img, br and a children plus plain text. Any other child element inside a
     * paragraph, such as a bold tag, is skipped along with its text. The paragraph adds no
     * trailing newline itself; the next block's padding or the final one in parse supplies it.
     */
    private void handleParagraph(Element node) {
        List<Node> children = node.childNodes();
        if (children != null && !children.isEmpty()) {
            for (Node child : children) {
                String nodeName = child.nodeName();
                if (child instanceof Element) {
                    Element element = (Element) child;
                    if (nodeName.equalsIgnoreCase("span")) {
                        handleSpan(element);
                    } else if (nodeName.equalsIgnoreCase("img")) {
                        handleImage(element);
                    } else if (nodeName.equalsIgnoreCase("br")) {
                        handleBreak(element);
                    } else if (nodeName.equalsIgnoreCase("a")) {
                        handleLink(element);
                    }
                } else if (nodeName.equalsIgnoreCase("#text")) {
                    appendText(ArticleSpans.accentText(((TextNode) child).getWholeText()));
                }
            }
        }

    }

    private void handleLink(Element node) {
        String href = node.attr("href");
        String text = node.text();
        if (href.contains("changers://flight/")) {
            // 机票
            appendText(ArticleSpans.flightText(text, href.replace("changers://flight/", "")));
        } else if (href.contains("changers://hotel/")) {
            // 酒店
            appendText(ArticleSpans.hotelText(text, href.replace("changers://hotel/", "")));
        } else if (href.contains("changers://user/")) {
            // 用户
            appendText(ArticleSpans.userLinkText(context, text, href.replace("changers://user/", "")));
        } else if (href.contains("changers://shop/")) {
            // 商户
            appendText(ArticleSpans.toastLinkText(text, href.replace("changers://shop/", "")));
        } else if (href.contains("changers://topic/")) {
            // 专题
            appendText(ArticleSpans.topicLinkText(context, text, href.replace("changers://topic/", "")));
        } else {
            // 其他网页
            appendText(ArticleSpans.browserLinkText(context, text, href));
        }
    }

    /**
     * A br only pads to a blank line, so several br tags in a row within one text segment add no
     * more than one blank line.
     */
    private void handleBreak(Element node) {
        ensureNewline();
    }

    /**
     * An img without a src is dropped. The src is kept unchanged as the segment text, including
     * any query string that the adapter later reads for sizing.
     */
    private void handleImage(Element node) {
        if (node != null) {
            String src = node.attr("src");
            if (!TextUtils.isEmpty(src)) {
                addImage(src);
            }
        }
    }

    /**
     * Each element child gets a red dot, its content and blank-line padding, so list items are
     * separated by a blank line. Text placed directly inside the ul is ignored.
     */
    private void handleList(Element node) {
        Elements children = node.children();
        for (Element child : children) {
            appendText(ArticleSpans.redDotSpan());
            handleListItemChildren(child);
            ensureNewline();
        }
    }

    private void handleOrderedList(Element node) {
        Elements children = node.children();
        for (int i = 0; i < children.size(); i++) {
            Element child = children.get(i);
            // Numbering starts at 1 and uses a full-width closing parenthesis, as in "1）" and
            // "2）". The count covers every element child, not only li tags.
            appendText((i + 1) + "）");
            handleListItemChildren(child);
            ensureNewline();
        }
    }

    /**
     * Handles a, span, img and br children and plain text. A nested ul or ol inside an item is
     * skipped.
     */
    private void handleListItemChildren(Element node) {
        List<Node> children = node.childNodes();
        for (Node child : children) {
            if (child instanceof Element) {
                node = (Element) child;
                String childName = node.tagName();
                if (childName.equalsIgnoreCase("a")) {
                    handleLink(node);
                } else if (childName.equalsIgnoreCase("span")) {
                    handleSpan(node);
                } else if (childName.equalsIgnoreCase("img")) {
                    handleImage(node);
                } else if (childName.equalsIgnoreCase("br")) {
                    handleBreak(node);
                }
            } else if (child.nodeName().equalsIgnoreCase("#text")) {
                appendText(ArticleSpans.accentText(((TextNode) child).getWholeText()));
            }
        }
    }

    /**
     * The span's class styles only its own direct text. A nested span is styled by its own class,
     * and links inside keep their link styling.
     */
    private void handleSpan(Element node) {
        String className = node.attr("class");
        List<Node> children = node.childNodes();
        for (Node child : children) {
            if (child instanceof Element) {
                node = (Element) child;
                String childName = node.tagName();
                if (childName.equalsIgnoreCase("a")) {
                    handleLink(node);
                } else if (childName.equalsIgnoreCase("span")) {
                    handleSpan(node);
                } else if (childName.equalsIgnoreCase("img")) {
                    handleImage(node);
                } else if (childName.equalsIgnoreCase("br")) {
                    handleBreak(node);
                }
            } else if (child.nodeName().equalsIgnoreCase("#text")) {
                appendText(styleText(((TextNode) child).getWholeText(), className));
            }
        }
    }

    /**
     * Maps the ck-format class names to text styles, ignoring case. An empty or unknown class
     * falls back to the main accent style, and empty text yields an empty span.
     */
    private SpannableString styleText(String src, String type) {
        SpannableString span = null;
        if (TextUtils.isEmpty(src)) {
            span = new SpannableString("");
        } else {
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
            if (type.equalsIgnoreCase("ck-format-main")) {
                span = ArticleSpans.accentText(src);
            } else if (type.equalsIgnoreCase("ck-format-title")) {
                span = ArticleSpans.boldAccentText(src);
            } else if (type.equalsIgnoreCase("ck-format-quote")) {
                span = ArticleSpans.italicAccentText(src);
            } else if (type.equalsIgnoreCase("ck-format-desc")) {
                span = ArticleSpans.smallGrayText(src);
            } else {
                span = ArticleSpans.accentText(src);
            }
        }
        return span;
    }
}
