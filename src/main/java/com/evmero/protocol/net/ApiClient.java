/*
 * Small HTTP client for the server API and for file downloads. The constructor flag picks which of
 * two fixed base URLs get and post join with the method name; by default useHttp is false and the
 * https base is used. Parameters from a map are URL-encoded into a query string, which get appends
 * to the URL and post writes as the request body. Connections go through
 * URLConnectionInstrumentation, and responses are read line by line into one string.
 */
package com.evmero.protocol.net;

import com.mob.mobapm.proxy.URLConnectionInstrumentation;
import com.evmero.protocol.listener.oad.OnDownLoadListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {

    /**
     * Receives the HTTP status code and the full body from post.
     */
    public interface ResponseCallback {
        void onResponse(int code, String result);
    }

    public final String httpsBaseUrl = "https://api.service.example:505/api/";
    public final String httpBaseUrl = "http://203.0.113.10:88/api/";

    /**
     * Set once at construction and read by get and post to pick the base URL; downloadFile ignores
     * it and uses the full path it is given.
     */
    Boolean useHttp = false;

    public ApiClient() {
    }

    public ApiClient(boolean useHttp) {
        this.useHttp = useHttp;
    }

    /**
     * Joins key=value pairs with & in the map's iteration order, encoding both parts as UTF-8;
     * e.g. key a with value "1 2" gives a=1+2. An empty map gives an empty string. Keys and values
     * must be non-null, since toString is called on each.
     */
    private String buildQuery(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s",
                    urlEncode(entry.getKey().toString()), urlEncode(entry.getValue().toString())
            ));
        }
        return sb.toString();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception is not
     * expected; it is rethrown unchecked so callers need no try block.
     */
    private String urlEncode(String str) {
        String result = "";
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
        return result;
    }

    /**
     * 提交get请求
     *
     * @param method 请求地址
     * @param params 请求参数
     * @return 响应内容，请求失败时返回 null
     */
    @SuppressWarnings("null")
    public String get(String method, Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // The ? is always added, so an empty map leaves a URL ending in ?.
        String query = "?" + buildQuery(params);
        BufferedReader in = null;
        String httpUrl;
        if (useHttp) {
            httpUrl = httpBaseUrl + method + query;
        } else {
            httpUrl = httpsBaseUrl + method + query;
        }
        try {
            URL url = new URL(httpUrl);
            URLConnection conn = URLConnectionInstrumentation.openConnection(url.openConnection());
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            // 建立实际的连接
            conn.connect();

            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine drops line breaks, so a multi-line body comes back as one joined line.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Sends params form-encoded in the body and returns the body read. The callback, if given, is
     * called only on success; on a failure (no connection, an error status) it returns null, as
     * get does.
     */
    public String post(String method, Map<String, String> params, ResponseCallback callback) {
        String query = buildQuery(params);
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        try {
            URL realUrl;
            if (useHttp) {
                realUrl = new URL(httpBaseUrl + method);
            } else {
                realUrl = new URL(httpsBaseUrl + method);
            }
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(realUrl.openConnection());
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(query);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators, as in get.
                result += line;
            }

            if (callback != null) {
                // getResponseCode is read only after the whole body, once getInputStream has
                // already succeeded.
                callback.onResponse(conn.getResponseCode(), result);
            }

        } catch (Exception e) {
            // a failure returns null, never a partial body
            return null;
        }
        //使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Copies netPath into localPath in 1024-byte chunks, overwriting any existing file. After each
     * chunk it reports the fraction copied so far; with a length of 4096, two chunks report 0.5.
     * The length comes from the instrumented connection, while the bytes come from
     * url.openStream(). If the server sends no length, getContentLength returns -1 and the
     * fractions are negative. On success onFinish is called before the streams are closed, and any
     * failure is rethrown.
     */
    public void downloadFile(String netPath, String localPath, OnDownLoadListener findListener) throws IOException {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(netPath);
            URLConnection uc = URLConnectionInstrumentation.openConnection(url.openConnection());
            int size = uc.getContentLength();
            bis = new BufferedInputStream(url.openStream());
            fos = new FileOutputStream(localPath, false);
            int len = 0;
            int process = 0;
            byte[] buf = new byte[1024];
            while ((len = bis.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, len);
                process += len;
                float process_1 = (float) process / size;
                findListener.onProgress(process_1);
            }
        } catch (Throwable e) {
            // on failure the listener is still told the download ended before the streams are released
            if (bis != null) {
                findListener.onFinish();
                bis.close();
            }
            if (fos != null) {
                fos.close();
            }
            throw e;
        }
        findListener.onFinish();
        bis.close();
        fos.close();
    }
}
