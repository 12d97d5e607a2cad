/*
 * Prints one on-screen View as a single-page PDF through the Android print framework. onLayout
 * creates a PrintedPdfDocument for the chosen print attributes and reports a page count of one.
 * onWrite then draws the View into a bitmap, scales it centred onto that page, writes the PDF to
 * the given descriptor and closes the document. onWrite depends on the document created by the
 * preceding onLayout, and sets it to null after writing.
 */
package com.ixlarel.mindmapping.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.TextUtils;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/*
 *      PrintDocumentAdapter   Creates
 *          the  PrintedPdfDocument
 *          * startPage()
 *          * getCanvas()
 *          * finishPage()
 *          * writeTo(FileDescriptor)
 *          * close()
 *
 *      onLayout()
 *          Canceled    onLayoutCancelled()
 *          Otherwise 'PrintDocumentInfo'
 *      onWrite()
 *          * startPage(0)
 *          * measure   Canvas    View draw
 *          * finishPage()
 */
public class ViewPrintAdapter extends PrintDocumentAdapter {
    private Context mContext;
    /**
     * Created in each onLayout, and used, closed and set to null in onWrite.
     */
    private PrintedPdfDocument mDocument;
    private View mView;
    /**
     * The document name shown for the print job; "MindNet" is used when it is empty.
     */
    private String name;

    public ViewPrintAdapter(Context context, View view, String name) {
        mContext = context;
        mView = view;
        this.name = name;
    }


    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle extras) {
        try {
            // A new document is created on every layout pass, before the cancellation check, so it
            // always matches the latest attributes.
            mDocument = new PrintedPdfDocument(mContext, newAttributes);
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }

            if (TextUtils.isEmpty(name)) {
                name = "MindNet";
            }

            PrintDocumentInfo.Builder builder = new PrintDocumentInfo
                    .Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(1);

            PrintDocumentInfo info = builder.build();
            // Reports exactly one page, and true marks the layout as changed so that onWrite
            // follows.
            callback.onLayoutFinished(info, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onWrite(PageRange[] pages,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        try {
            // Only page 0 is drawn, which matches the page count reported in onLayout.
            PdfDocument.Page page = mDocument.startPage(0);
            int docWidth = mView.getWidth();
            int docHeight = mView.getHeight();


            // android.content.Context#getSystemService()
            ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // android.app.ActivityManager#getMemoryClass()
            int MemoryMB = activityManager.getMemoryClass();
            //使用内存大小
            int MemoryBytes =  MemoryMB * 1024 * 1024;
            //给定宽度时
            int MemoryMinHeight=(MemoryBytes/2)/(docWidth*2);
            // Caps the height so the RGB_565 bitmap (2 bytes per pixel) uses at most half the
            // app's memory class. With 128 MB and a width of 1080 the cap is 67108864 / 2160 =
            // 31068 rows, and a taller view is cut off at the bottom.
            if(MemoryMinHeight<docHeight){
                docHeight=MemoryMinHeight;
            }
            //----------------------------    end of measure screen capture available memory   --------------------------------

            Bitmap bitmap = Bitmap.createBitmap(docWidth,
                    docHeight,
                    Bitmap.Config.RGB_565);

            Canvas c = new Canvas(bitmap);
            // The view draws itself at its current size, starting at the bitmap's top-left corner.
            mView.draw(c);


            // 设置图像图像比例以避免歪斜和延长
            Rect source = new Rect(0, 0, docWidth, docHeight);
            //从此页面的画布返回
            Canvas pageCanvas = page.getCanvas();
            // Scales to fit, keeping the aspect ratio. For a 612x792 page and a 1080x1920 source,
            // scale = min(0.567, 0.4125) = 0.4125, giving a 445.5x792 image from left 83.25 to
            // 528.75.
            float pageWidth = pageCanvas.getWidth();
            float pageHeight = pageCanvas.getHeight();
            //按比例
            float scale = Math.min(pageWidth / source.width(),
                    pageHeight / source.height());
            // 获取scale缩放中心
            float centerX = pageWidth / 2f;
            // The centre point places the scaled image in the middle of the page, so any spare
            // space is split evenly on both sides.
            float centerY = pageHeight / 2f;
            //获取bitmap边界
            float left = centerX - source.width() * scale / 2f;
            float top = centerY - source.height() * scale / 2f;
            float right = centerX + source.width() * scale / 2f;
            float bottom = centerY + source.height() * scale / 2f;
            //获得bitmap绘图区域
            RectF dest = new RectF(left, top, right, bottom);
            //开始绘画
            pageCanvas.drawBitmap(bitmap, source, dest, null);

            // The page must be finished before writeTo, or it is not part of the written document.
            mDocument.finishPage(page);

            // The finally block closes the document and recycles the bitmap after success or after
            // an IO failure, and setting mDocument to null means the next write needs a new
            // onLayout.
            try {
                //将PdfDocument文档内容写入输出流
                mDocument.writeTo(new FileOutputStream(
                        destination.getFileDescriptor()));
            } catch (IOException e) {
                //*写入失败
                callback.onWriteFailed(e.toString());
                // Returning here keeps onWriteFinished from being called after onWriteFailed.
                return;
            } finally {
                mDocument.close();
                mDocument = null;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            //*成功写入文档
            callback.onWriteFinished(new PageRange[]{new PageRange(0, 0)});
        }catch (Exception e){
            e.printStackTrace();
            // Any other exception, such as a failure to allocate the bitmap, is reported as a
            // write failure.
            callback.onWriteFailed(e.toString());
        }
    }

}
