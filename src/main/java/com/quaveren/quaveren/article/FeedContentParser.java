/*
 * Flattens a feed post's HTML into one SpannableStringBuilder of styled text and link spans,
 * instead of the segment list used for articles. walkNodes and its handlers append directly into
 * the shared result builder. Images become literal "[img:url]" text, and unknown top-level tags
 * are kept as literal markup. parse clears and reuses the same builder on every call, and returns
 * the raw input if the walk throws.
 */
package com.quaveren.quaveren.article;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quaveren.lib.server.http.AppLogger;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class FeedContentParser {

    private Context context;
    /**
     * Reused across parse calls: the builder returned by one call is cleared and refilled by the
     * next, so a caller holding an earlier result sees it change.
     */
    private SpannableStringBuilder result;

    public FeedContentParser(Context context) {
        this.context = context;
    }

    /**
     * Worked example: "<p>Hi</p><br><p>Yo</p>" gives "\nHi\nYo". The first paragraph pads the
     * empty builder with a newline, the br adds one after "Hi", and the second paragraph adds none
     * because the text already ends in a newline.
     */
    public SpannableStringBuilder parse(String orig) {
        if (result == null) {
            result = new SpannableStringBuilder();
        }
        result.clear();

        if (TextUtils.isEmpty(orig)) {
            return result;
        }

        Document doc = Jsoup.parseBodyFragment(orig);
        Element body = doc.body();

        try {
            walkNodes(body);
        } catch (Exception e) {
            // Any failure during the walk discards the partial spans and returns the unparsed HTML
            // as plain text.
            AppLogger.debugThrowable(e.getCause());
            result.clear();
            return result.append(orig);
        }

        return result;
    }

    /**
     * Null text is skipped.
     */
    private void appendText(CharSequence text) {
        if (text != null && result != null) {
            result.append(text);
        }
    }

    /**
     * Unlike the article parser, this pads to a single line break rather than a blank line, and an
     * empty result also gets a newline. It converts the whole builder to a String on each call in
     * order to check the ending.
     */
    private void ensureNewline() {
        if (result == null) {
            return;
        }
        String lastText = result.toString();
        if (lastText.endsWith("\n")) {
            return;
        }
        appendText("\n");
    }

    /**
     * Unlike the article parser, top-level tags outside a, br, img, ul, ol and p are not dropped.
     * They are written out as literal markup holding only their own direct text, so "<b>x</b>"
     * appears as that text, and any text inside their child elements is lost.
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
                } else {
                    // 其他标签
                    appendText(ArticleSpans.accentText("<" + node.tagName() + ">" + node.ownText() + "</" + node.tagName() + ">"));
                }
            }
        }
    }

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

    /**
     * Chooses the span from the type attribute rather than the href scheme, and passes href
     * through unchanged. "1" is a user, "2" a topic, "4" a flight, "5" a hotel, and "3" plain
     * accent text with no link. "0", any other value or a missing attribute gives a browser link.
     */
    private void handleLink(Element node) {
        String href = node.attr("href");
        String type = node.attr("type");
        String text = node.text();
        if (type.equals("4")) {
            // 机票
            appendText(ArticleSpans.flightText(text, href));
        } else if (type.equals("5")) {
            // 酒店
            appendText(ArticleSpans.hotelText(text, href));
        } else if (type.equals("1")) {
            // 用户
            appendText(ArticleSpans.userLinkText(context, text, href));
        } else if (type.equals("2")) {
            // 专题
            appendText(ArticleSpans.topicLinkText(context, text, href));
        } else if (type.equals("3")) {
            appendText(ArticleSpans.accentText(text));
        } else if (type.equals("0")) {
            // 其他网页
            appendText(ArticleSpans.browserLinkText(context, text, href));
        } else {
            appendText(ArticleSpans.browserLinkText(context, text, href));
        }
    }

    private void handleBreak(Element node) {
        ensureNewline();
    }

    /**
     * Images are written inline as the literal text "[img:src]"; an img without a src adds
     * nothing.
     */
    private void handleImage(Element node) {
        if (node != null) {
            String src = node.attr("src");
            if (!TextUtils.isEmpty(src)) {
                appendText("[img:" + src + "]");
            }
        }
    }

    /**
     * Each element child of the list gets a red dot and its content, then a single newline if it
     * does not already end in one.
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
            // Items are numbered from 1 with a full-width parenthesis, as in "1）".
            appendText((i + 1) + "）");
            handleListItemChildren(child);
            ensureNewline();
        }
    }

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
     * Unlike the article parser, span class names are ignored here, and all span text gets the
     * main accent style.
     */
    private void handleSpan(Element node) {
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
}
