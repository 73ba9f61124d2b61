/*
 * Downloads one DownLoadEntity's URL into a local file, resuming from the entity's completed
 * length through an HTTP Range request, and reports each stage to its listeners. run() calls
 * prepare(), which opens the file and decides whether bytes remain, then makes a blocking OkHttp
 * call and copies the body in 2048-byte chunks, updating the entity whenever the whole percentage
 * changes. Another thread may set status to paused or cancelled through setStatus; the copy loop
 * checks it after each read, and the final status chooses the closing event.
 */
package com.ralrodex.funblock.Net.download;

import com.ralrodex.funblock.DB.DownLoadEntity;
import com.ralrodex.funblock.FunBlockApplication;
import com.ralrodex.funblock.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable{

    // 需要一个下载数据类作为参数
    private DownLoadEntity entity;
    private RandomAccessFile file;
    private int progress = 0;   // 记录下载进度的百分比
    private long completedLength = 0;   // 记录已完成的长度
    private long contentLength = 0; // 记录总共的长度

    public DownLoadEntity getEntity() {
        return entity;
    }

    /**
     * Volatile because other threads set cancelled or paused while run() loops; -1 until prepare()
     * sets waiting.
     */
    private volatile int status = -1;

    /**
     * A stop takes effect only when the next read returns, since the loop checks status after each
     * read.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setEntity(DownLoadEntity entity) {
        this.entity = entity;
    }

    /**
     * Event names differ from listener methods: completed→onSuccess, cancelled→onDelete.
     */
    private List<DownloadListener> listeners = new ArrayList<>();
    /**
     * Listeners run on the thread executing run(), in the order they were added.
     */
    private void notifyFailed(DownLoadEntity e,int code) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onFailed(e,code);
        }
    }

    private void notifyPending(DownLoadEntity e) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onPending(e);
        }

    }

    private void notifyStarted(DownLoadEntity e) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onStart(e);
        }
    }

    // 在断点续传的时候，中途会强制写入文件进行保存
    private void notifyProgress(DownLoadEntity e) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onProgress(e);
        }
    }

    private void notifyCompleted(DownLoadEntity e) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onSuccess(e);
        }
    }

    private void notifyPaused(DownLoadEntity e) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onPaused(e);
        }
    }

    private void notifyCancelled(DownLoadEntity e) {
        for (Iterator<DownloadListener> iterator = listeners.iterator(); iterator.hasNext();){
            DownloadListener listener = iterator.next();
            listener.onDelete(e);
        }
    }

    public void addListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getStatus() {
        return status;
    }

    protected Request.Builder createRequestBuilder() throws UnsupportedEncodingException {
        // The stored URL is percent-decoded first, so %20 becomes a space; the Range header asks
        // for byte completedLength to the end, and the entity id tags the call.
        String url = URLDecoder.decode(getEntity().getUrl(), "UTF-8");
        return new Request.Builder().
                url(url).header("range", "bytes=" + completedLength + "-")
                .tag(entity.getId());
    }

    // 准备下载，文件已下载完成时返回 false
    public boolean prepare() throws IOException {
        // 修改下载状态
        status = STATE_WAITING;
        progress = 0;
        notifyPending(entity);

        // If the directory cannot be made, opening the file below throws FileNotFoundException and
        // run() reports failure -1.
        File fileDir = new File(entity.getFilePath());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File updateFile = new File(entity.getFilePath(), entity.getFileName());
        // rwd writes each content change to storage before returning; the file is created if
        // absent and closed in run()'s finally.
        file = new RandomAccessFile(updateFile, "rwd");

        // 设置起始点
        if (entity != null) {
            completedLength = entity.getCompletedLength();
            contentLength = entity.getContentLength();
        }

        if (file.length() < completedLength) { // 已完成长度不能超过文件实际长度
            completedLength = file.length();
        }
        // 再检查一次下载情况
        long completed = file.length();
        // Proceeds when the total is not known yet (0) or the file is shorter than it.
        if (contentLength <= 0 || contentLength > completed) {
            return true;
        }else {
            // Reached when the file is at least the stored total, e.g. stored 8000 and file 8000:
            // lengths become the file length and onSuccess fires before false is returned.
            status = STATE_COMPLETED;
            completedLength = completed;
            contentLength = completed;
            entity.setContentLength(contentLength);
            entity.setCompletedLength(completedLength);
            entity.setDownloadStatus(status);
            notifyCompleted(entity);
            return false;
        }
    }

    /**
     * Waiting 0, connecting 1 and downloading 2 are passing states; cancelled 3 and paused 6 are
     * set from outside to stop the loop, while failed 4 and completed 5 are set by run().
     */
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_FAILED = 4;
    public static final int STATE_WAITING = 0;
    private final static int STATE_DOWNLOADING = 2;
    private final static int STATE_CONNECTING = 1;

    public OkHttpClient getClient() {
        return FunBlockApplication.getInstance().getHttpClient();
    }

    @Override
    public void run() {
        // 读取流，写入文件，动态的告知监听者
        InputStream inputStream = null;
        InputStream bis = null;
        try {
            // 准备下载
            if (prepare()) {

                status = STATE_CONNECTING;
                // 更新下载状态、
                entity.setDownloadStatus(status);
                notifyStarted(entity);
                // 开始下载
                // 设置文件字节开始的长度
                file.seek(completedLength);
                DebugLog.error("start download--"+getEntity().getId());
                // Blocking call on the thread running this task; a network error throws
                // IOException and ends as failure -2.
                Response response = getClient().newCall(createRequestBuilder().build()).execute();
                // 判断是否访问成功
                if (response.isSuccessful()) {
                    // 收到连接

                    ResponseBody body = response.body();

                    if (body != null) {
                        status = STATE_DOWNLOADING;
                        // Any reply but 206 carries the whole file (a server that ignores the
                        // range), so it is written from the start.
                        if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                            completedLength = 0;
                            file.seek(0);
                        }
                        // The server length is used only when no total was stored; it counts from
                        // completedLength, and -1 means the server gave none.
                        if (contentLength <= 0) {
                            // E.g. resuming at 3000 with a 5000-byte partial body gives 8000;
                            // after a full 200 reply completedLength is 0, so the total is the
                            // body length.
                            contentLength = completedLength + body.contentLength();
                        }
                        inputStream = body.byteStream();
                        bis = new BufferedInputStream(inputStream);

                        // 操作流
                        byte[] buffer = new byte[1024 * 2];
                        int len = 0;
                        // Reads up to 2048 bytes; the loop ends when read returns -1 at end of
                        // stream.
                        while ((len = bis.read(buffer)) > 0) {
                            // 循环判断状态
                            if (status == STATE_CANCELLED || status == STATE_PAUSED){
                                break;
                            }

                            file.write(buffer, 0, len);
                            completedLength += len;
                            // Whole percent by long division, e.g. 3072 of 8000 bytes gives 38;
                            // entity and listeners are updated only when this changes, at most
                            // once per percent.
                            int progress = (int) (completedLength * 100 / contentLength);
                            if (progress != this.progress) {
                                entity.setCompletedLength(completedLength);
                                entity.setContentLength(contentLength); // 根据百分比写入
                                notifyProgress(entity);
                                this.progress = progress;
                            }
                        }

                    }
                } else {
                    // 连接异常，需要知道异常的情况
                    status = STATE_FAILED;
                    // Codes passed to onFailed: -3 non-successful HTTP reply, -1 file not found,
                    // -2 any other exception.
                    notifyFailed(entity,-3);
                    response.close();
                }
            }
        } catch (FileNotFoundException e) {
            status = STATE_FAILED;
            notifyFailed(entity, -1);
            e.printStackTrace();
            // These returns still run finally but skip the closing status step below; the generic
            // Exception branch falls through to it, and its failed status sends no further event.
            return;
        } catch (IOException e) {
            status = STATE_FAILED;
            notifyFailed(entity,-2);
            e.printStackTrace();
            return;
        } catch (Exception e) {
            status = STATE_FAILED;
            notifyFailed(entity,-2);
            e.printStackTrace();
        } finally {
            DebugLog.error("downloaded--"+getEntity().getId()+"downloadStatus:"+status);
            // 更新下载状态
            entity.setDownloadStatus(status);
            entity.setCompletedLength(completedLength);
            // 关闭流
            notifyProgress(entity);
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Equal lengths override any earlier status but a failure. A file found complete in
        // prepare() also arrives here, so onSuccess fires a second time.
        if (status != STATE_FAILED && contentLength == completedLength) {
            status = STATE_COMPLETED;
        }
        // 更新下载状态，进行收尾工作
        // 更新下载状态、
        entity.setDownloadStatus(status);
        DebugLog.error("finally  downloadState:"+status+"-----");
        // Failure was reported where it occurred; a run left in downloading because the stream
        // ended short of the total sends nothing here.
        switch (status) {
            case STATE_COMPLETED:
                notifyCompleted(entity);
                break;
            case STATE_CANCELLED:
                notifyCancelled(entity);
                break;
            case STATE_PAUSED:
                notifyPaused(entity);
                break;
            default:
                break;
        }

    }
}
