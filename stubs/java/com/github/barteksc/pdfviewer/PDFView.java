// Stand-in for AndroidPdfViewer (not served here): PDFView renders nothing and shows "PDF: <n> bytes".
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator("PDF: " + bytes.length + " bytes");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(label, paint.getTextSize(), 2 * paint.getTextSize(), paint);
    }

    public class Configurator {
        private final String name;

        Configurator(String name) {
            this.name = name;
        }

        public void load() {
            label = name;
            invalidate();
        }
    }
}
