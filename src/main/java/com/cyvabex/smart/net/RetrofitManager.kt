/*
 * Supplies the app's API access as two ApiService instances, each created once on first use from
 * its own Retrofit, both on one shared OkHttpClient. The client is lazy too, so the first use of
 * either service reads the application context for the logging level and the cache directory; that
 * context must be ready by then. Each request passes two rebuilding interceptors and then logging,
 * and responses go to a disk cache.
 */
package com.cyvabex.smart.net

import android.content.pm.ApplicationInfo
import com.cyvabex.smart.MyApplication
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.cyvabex.smart.api.ApiService

object RetrofitManager{

    /**
     * @return okHttpClient 设置, one client (and one cache on its directory) for both services
     */
    private val okHttpClient: OkHttpClient by lazy {
            // Serves only as a source of defaults; newBuilder copies them, and the configured copy
            // is what the lazy property keeps.
            val client = OkHttpClient()
            //日志: bodies only in a debuggable build
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            val debuggable = MyApplication.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            httpLoggingInterceptor.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            //缓存
            val cacheDirectory = File(MyApplication.context.cacheDir, "RG_Smart")
            // The Long literal makes the whole product Long: 52,428,800 bytes.
            val cacheSize = 50 * 1024 * 1024L // 50 MiB
            val cache = Cache(cacheDirectory, cacheSize)
            // Application interceptors run in the order added, so logging sees the request as the
            // two earlier interceptors rebuilt it.
            client.newBuilder()
                .addInterceptor(addQueryParameterInterceptor())
                .addInterceptor(addHeaderInterceptor())
                .addInterceptor(httpLoggingInterceptor)  //日志
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectionSpecs(connectionSpec)
                .build()
        }

    /**
     * 兼容https
     * 指定协议版本
     * 密码套件
     */
    private val connectionSpec: List<ConnectionSpec>
        get() {
            // OkHttp tries these specs in list order, falling back to the next one when a
            // handshake fails.
            val specList = ArrayList<ConnectionSpec>()
            specList.add(ConnectionSpec.MODERN_TLS)
            // Keeps the modern spec's settings but limits versions and suites to those listed; at
            // connect time these are intersected with what the socket supports.
            val tls = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                .cipherSuites(
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256,
                    CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA
                )
                .build()
            specList.add(tls)
            specList.add(ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build())
            return specList
        }

    // 原样转发请求，URL 不做修改
    private fun addQueryParameterInterceptor(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            val httpUrl = request.url
                .newBuilder()
                .build()
            val build = request.newBuilder()
                .url(httpUrl)
                .build()
            chain.proceed(build)
        }
    }

    // 以原请求方法和请求体重建请求后转发
    private fun addHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
                .method(originalRequest.method, originalRequest.body)
            chain.proceed(requestBuilder.build())
        }
    }


    //构建Retrofit 对象
    internal val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("smart.backend", "http://203.0.113.10/"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    /**
     * Differs from retrofit only in its property key and default; a new Retrofit is built on each
     * read.
     */
    internal val retrofitLY: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("smart.backend.ly", "http://app-server.example/"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Creates the proxy on first access under a lock, so retrofit is built only once for this
     * service.
     */
    val service: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofit.create(ApiService::class.java)
    }
    /**
     * Uses retrofitLY, so its calls go to the second base URL through the same client and cache.
     */
    val services: ApiService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofitLY.create(ApiService::class.java)
    }
}
