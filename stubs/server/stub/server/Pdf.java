// The stand-in of the app's backend server: its PDF work with Apache PDFBox (making documents, pages to
// images, stamping a signature or seal image, images to PDF).
package stub.server;

import static stub.server.StubServer.err;
import static stub.server.StubServer.o;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

final class Pdf {
    private Pdf() {}

    /** An A4 document: the lines on the first page (the first one as its heading), a page number on each. */
    static byte[] document(List<String> lines, int pages) {
        try (PDDocument doc = new PDDocument()) {
            for (int n = 1; n <= Math.max(1, pages); n++) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    if (n == 1) {
                        float y = 770;
                        for (String l : lines) {
                            line(cs, y == 770 ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, y == 770 ? 18 : 11, 60, y, l);
                            y -= y == 770 ? 40 : 18;
                        }
                    }
                    line(cs, PDType1Font.HELVETICA, 9, 280, 30, "- " + n + " / " + pages + " -");
                }
            }
            return save(doc);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Only what the standard font encodes; anything else shows as '?'. */
    private static void line(PDPageContentStream cs, PDType1Font font, float size, float x, float y, String s) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) sb.append(c >= 32 && c < 127 ? c : '?');
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(x, y);
        cs.showText(sb.toString());
        cs.endText();
    }

    static int pageCount(byte[] pdf) {
        try (PDDocument doc = load(pdf)) {
            return doc.getNumberOfPages();
        } catch (IOException e) {
            throw err(1021, "不是有效的PDF文件");
        }
    }

    /**
     * Renders the pages of a range ("0" all, "3", "1-5"; clipped to the document) into the OSS store
     * at a size (EnumImageSize Review 0 / Max 1 / Thumb 2, by name or number) and answers pageNum (total),
     * pageWidth, pageHeight (points of page 1) and keys[{page, ossKey, imageKey (a signed URL)}].
     */
    static JSONObject pages(Data d, String key, String range, String size) {
        float scale = Api.is(size, "Thumb", 2) ? 0.3f : Api.is(size, "Max", 1) ? 2f : 1f;
        try (PDDocument doc = load(d.get(key))) {
            int total = doc.getNumberOfPages(), from = 1, to = total;
            String r = range == null ? "0" : range.trim();
            if (!r.isEmpty() && !r.equals("0")) {
                String[] ft = r.split("-");
                from = Math.max(1, Integer.parseInt(ft[0].trim()));
                to = Math.min(total, ft.length > 1 ? Integer.parseInt(ft[1].trim()) : from);
            }
            JSONArray keys = new JSONArray();
            PDFRenderer renderer = new PDFRenderer(doc);
            for (int n = from; n <= to; n++) {
                String img = key + ".page" + n + "." + (scale == 1f ? "Review" : scale < 1 ? "Thumb" : "Max") + ".jpg";
                if (!d.oss.containsKey(img)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(renderer.renderImage(n - 1, scale), "jpg", out);
                    d.store(img, out.toByteArray(), "image/jpeg");
                }
                keys.put(o("page", n, "ossKey", img, "imageKey", d.signedUrl(img)));
            }
            PDRectangle box = doc.getPage(0).getMediaBox();
            return o("pageNum", total, "pageWidth", Math.round(box.getWidth()), "pageHeight", Math.round(box.getHeight()), "keys", keys);
        } catch (IOException | NumberFormatException e) {
            throw err(1021, "无法转换文档页面: " + e.getMessage());
        }
    }

    /**
     * Stamps an image on a page (1-based; 0 or beyond the end = the last page), centred on x, y in PDF
     * points (y from the bottom, as the app sends them); width in points, the height keeps the ratio.
     */
    static byte[] stamp(byte[] pdf, BufferedImage bi, int pageNo, float x, float y, float width) {
        try (PDDocument doc = load(pdf)) {
            int n = pageNo < 1 || pageNo > doc.getNumberOfPages() ? doc.getNumberOfPages() : pageNo;
            PDPage page = doc.getPage(n - 1);
            PDImageXObject xo = LosslessFactory.createFromImage(doc, bi);
            float h = width * bi.getHeight() / bi.getWidth();
            try (PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                cs.drawImage(xo, x - width / 2, y - h / 2, width, h);
            }
            return save(doc);
        } catch (IOException e) {
            throw err(1021, "不是有效的PDF文件");
        }
    }

    /** A picture (PNG, JPEG, GIF) sent by the app; an error the app shows if it is none. */
    static BufferedImage image(byte[] b) {
        try {
            BufferedImage bi = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
            if (bi == null) throw err(1022, "图片无法识别");
            return bi;
        } catch (IOException e) {
            throw err(1022, "图片无法识别");
        }
    }

    /** One A4 page per image, the image fitted inside a margin. */
    static byte[] fromImages(List<byte[]> images) {
        try (PDDocument doc = new PDDocument()) {
            for (byte[] b : images) {
                BufferedImage bi = image(b);
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                float k = Math.min(515f / bi.getWidth(), 762f / bi.getHeight());
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, bi), 40, 842 - 40 - bi.getHeight() * k, bi.getWidth() * k, bi.getHeight() * k);
                }
            }
            return save(doc);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PDDocument load(byte[] pdf) throws IOException { return PDDocument.load(pdf); }

    private static byte[] save(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }
}
