/*
 * Downloads a file through a dedicated Retrofit client, writes the body to disk and reports start,
 * progress, finish and failure to a DownloadListener. The caller's subscriber receives the saved
 * File on the main thread, while writing and the progress callbacks happen on the IO thread that
 * fetched the body.
 */
package com.valvatia.thaiweak.download;

import com.valvatia.thaiweak.api.HomeApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下载文件并通过 DownloadListener 报告进度
 */
public class DownloadUtils {

    private final Retrofit retrofit;
    private final DownloadListener listener;

    public DownloadUtils(String baseUrl, DownloadListener listener) {
        this.listener = listener;
        // No converter factory is added, so the download call has to return a raw ResponseBody,
        // which Retrofit handles without one.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public void download(String url, final String filePath, final String fileName, Subscriber subscriber) {
        // Fires on the caller's thread before the request is made.
        listener.onStartDownload();
        retrofit.create(HomeApi.class).downloadApk(url)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            return writeFile(body, new File(filePath, fileName));
                        } catch (IOException e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        listener.onFail(e.toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private File writeFile(ResponseBody body, File file) throws IOException {
        // Creates missing directories so FileOutputStream can open the target.
        file.getParentFile().mkdirs();
        // contentLength is -1 when the server sends no length; progress then stays 0 inside the
        // loop and only the final 100 is reported.
        long total = body.contentLength();
        long written = 0;
        int last = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                // Multiplying as long before dividing avoids overflow and truncates; e.g. total
                // 20000, written 8192 gives 40, then 16384 gives 81.
                int progress = total > 0 ? (int) (written * 100 / total) : 0;
                // Reports only when the whole percentage changes and holds back 100, so 100 is
                // sent exactly once after the loop.
                if (progress != last && progress < 100) {
                    last = progress;
                    listener.onProgress(progress);
                }
            }
        }
        // Reached only after both streams closed without error; an IOException skips both
        // callbacks.
        listener.onProgress(100);
        listener.onFinishDownload();
        return file;
    }
}
