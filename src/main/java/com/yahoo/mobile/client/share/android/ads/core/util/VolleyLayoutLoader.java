/*
 * Fetches layout bytes through a Volley queue, keeps a per-url fetch record in a shared layout
 * cache, and checks each successful response against an embedded RSA public key before accepting
 * it. load reads the url's cache entry to decide whether to send a request, raises the entry's try
 * count on a retry, queues a ByteArrayRequest and stores the entry. Volley later calls either
 * ResponseHandler or Errorhandler. Each handler updates that same cache entry by url and then
 * passes the bytes, or null, to the caller's callback.
 */
package com.yahoo.mobile.client.share.android.ads.core.util;

import android.os.SystemClock;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.Logger;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdManager;
import com.yahoo.mobile.client.share.android.ads.core.internal.ByteArrayRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class VolleyLayoutLoader {

  private RequestQueue requestQueue;

  /**
   * Base64 text of an X.509-encoded RSA public key; checkForsignatureMatch decodes it again for
   * every response.
   */
  private final String publicKeyStr =
      "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzdaPP9/3QyLte3"
          + "+yd1YfgKDmHJo/4Hs5LnNVWPLPGLUH0HbLLRVfV109wzKFOguEj/7VOhCkQiR"
          + "+dzvrBxPlODYA5OWmWs56FC/oMOxK20CU"
          + "+oFX5YITw9L07yMA2lxW2ENvV+idnIzc3epdfWBytLCNHC0AXgzRmSsEqbTGkF"
          + "qZNaQSP6bKNGmYCEVCbhU26HUAtGpFUzCkqOqyTaRDBlT1BflD1t1JGyVGx0fi7rx"
          + "SE"
          + "/FBoOFay/69tBr6iJiJBpPoE6Y212M91hUqfZZ4To017tdMks+UbKewz3f4N7"
          + "+evHuPDa9VBa6956Eue6J120NJCxPwhq6RdIaQm2wX/QIDAQAB";

  private DynamicLayoutCache layoutCache;

  private Logger logger;

  /**
   * The manager must be a DefaultAdManager, because the cast used to reach the layout cache throws
   * ClassCastException for any other type.
   */
  public VolleyLayoutLoader(AdManager adManager) {
    requestQueue = adManager.getNetworkQueue();
    logger = adManager.getLogger();
    layoutCache = ((DefaultAdManager) adManager).getLayoutCache();
  }

  /**
   * A null url does nothing and the callback is never invoked; otherwise the callback runs later
   * from one of the two handlers, or not at all if the cached progress stops the request.
   */
  public void load(final String url, final String signature,
      final LoadCompletionCallback callback, final int viewType) {
    if (url != null) {
      final DynamicLayoutData layoutData = layoutCache.get(url);
      if (layoutData != null) {
        // Any other progress, such as 3 set by Errorhandler after a failure, falls to default and
        // triggers a retry.
        switch (layoutData.progress) {
          // in progress, fetched or rejected
          case 1:
          case 2:
          case 4:
            // not continuing if already in these progresses
            logger.d("ymad2-volleylayoutloader", "[load] won't continue: " + layoutData.progress);
            return;
          default:
            // increment the count if the progress state is not in the above.
            // when this count reaches the threshold, the layoutviewtype url is rejected and in
            // the above progress switch case this would be taken care of.
            layoutData.tryCount++;
        }
      }
      // The entry is stored only after the request is queued; a url seen for the first time gets a
      // fresh DynamicLayoutData whose try count this call does not raise.
      final ByteArrayRequest volleyRequest = createRequest(url, signature, callback, viewType);
      requestQueue.add(volleyRequest);
      if (layoutData == null) {
        layoutCache.put(url, viewType, new DynamicLayoutData());
      } else {
        layoutCache.put(url, viewType, layoutData);
      }
    }
  }

  private ByteArrayRequest createRequest(final String url, final String signature,
      final LoadCompletionCallback callback, final int viewType) {
    ByteArrayRequest volleyRequest =
        new ByteArrayRequest(url, new ResponseHandler(url, signature, callback, viewType),
            new Errorhandler(url, callback, viewType));
    return volleyRequest;
  }

  String getPublicKey() {
    return publicKeyStr;
  }

  /**
   * Receives verified layout bytes, or null after a network error or a failed signature check.
   */
  public interface LoadCompletionCallback {

    public void onLoadCallback(byte[] data);
  }

  class Errorhandler implements Response.ErrorListener {

    String url;

    long reqStartTime;

    LoadCompletionCallback callback;

    int viewType;

    public Errorhandler(final String url, LoadCompletionCallback callback, int viewType) {
      this.url = url;
      // The clock starts when createRequest builds the handler, so the logged duration includes
      // time spent waiting in the queue.
      this.reqStartTime = SystemClock.elapsedRealtime();
      this.callback = callback;
      this.viewType = viewType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
      logger.d("ymad2-volleylayoutloader", "volley url load error: " + error.getMessage() + " for url - "
          + url + " took " + (SystemClock.elapsedRealtime() - reqStartTime));
      final DynamicLayoutData layoutData = layoutCache.get(url);
      if (layoutData != null) {
        // load error
        layoutData.progress = 3;
        layoutData.data = null;
        // give up on this url after too many failed attempts
        if (layoutData.tryCount >= 5) {
          // Each retry through load adds one, so the error that follows the load which lifts
          // tryCount to 5 sets progress 4, and later load calls for this url return early.
          layoutData.progress = 4;
        }
        layoutCache.put(url, viewType, layoutData);
      } else {
        logger.d("ymad2-volleylayoutloader", "[onErrorResponse] error response - null not expected here");
      }
      // On error the callback gets null, the same value a signature mismatch produces, so a caller
      // cannot tell the two cases apart.
      if (callback != null) {
        callback.onLoadCallback(null);
      }
    }
  }

  class ResponseHandler implements Response.Listener<byte[]> {

    String url;

    String signature;

    long reqStartTime;

    LoadCompletionCallback callback;

    int viewType;

    public ResponseHandler(final String url, final String signature,
        LoadCompletionCallback callback, int viewType) {
      this.url = url;
      this.signature = signature;
      this.reqStartTime = SystemClock.elapsedRealtime();
      this.callback = callback;
      this.viewType = viewType;
    }

    @Override
    public void onResponse(byte[] response) {
      logger.d("ymad2-volleylayoutloader", "volley loader onresponse: "
          + (SystemClock.elapsedRealtime() - reqStartTime));
      final DynamicLayoutData layoutData = layoutCache.get(url);
      // Verification runs even when no cache entry exists, because its result also decides what
      // the callback receives.
      final boolean signatureMatch = checkForsignatureMatch(response);
      if (layoutData != null) {
        // Progress becomes 2 on a signature mismatch too, so load will not refetch this url even
        // though no verified bytes were stored.
        layoutData.progress = 2;
        // the fetch succeeded, so the retry count is reset
        layoutData.tryCount = 0;
        if (signatureMatch) {
          layoutData.data = response;
          layoutCache.put(url, viewType, layoutData);
        } else {
          logger.d("ymad2-volleylayoutloader", "sign mismatch for url: " + url);
        }
        logger.d("ymad2-volleylayoutloader", "cache size after load: " + layoutCache.size());
      } else {
        logger.d("ymad2-volleylayoutloader", "[onResponse] - null not expected here");
      }
      if (callback != null) {
        callback.onLoadCallback(signatureMatch ? response : null);
      }
      return;
    }

    /**
     * Rebuilds the RSA public key from the base64 field, feeds the response into a SHA256withRSA
     * verifier and checks it against the url-safe base64 signature given to the handler; any
     * failure yields false instead of an exception.
     */
    private boolean checkForsignatureMatch(byte[] response) {

      try {
        byte[] keyBytes = Base64.decode(getPublicKey(), Base64.NO_WRAP);
        if (keyBytes != null) {
          X509EncodedKeySpec x509publicKey = new X509EncodedKeySpec(keyBytes);
          KeyFactory kf = KeyFactory.getInstance("RSA");
          PublicKey publicKey = kf.generatePublic(x509publicKey);
          Signature signDecrypt = Signature.getInstance("SHA256withRSA");
          signDecrypt.initVerify(publicKey);
          ByteArrayInputStream bArray = new ByteArrayInputStream(response);
          // The response is fed in chunks of up to 8192 bytes, so a 20000-byte body goes in as
          // 8192, 8192 and 3616.
          byte[] buffer = new byte[8192];
          int length;
          while ((length = bArray.read(buffer)) != -1) {
            signDecrypt.update(buffer, 0, length);
          }
          bArray.close();
          // the signature is encoded as url-safe base64
          byte[] bSign = Base64.decode(signature, Base64.NO_WRAP | Base64.URL_SAFE);

          return signDecrypt.verify(bSign);
        } else {
          logger.d("ymad2-volleylayoutloader", "pb keybytes - null not expected here");
        }
      } catch (NoSuchAlgorithmException e) {
        logger.d("ymad2-volleylayoutloader", "Error in sig check: " + e);
      } catch (InvalidKeySpecException e) {
        logger.d("ymad2-volleylayoutloader", "Error in sig check: " + e);
      } catch (InvalidKeyException e) {
        logger.d("ymad2-volleylayoutloader", "Error in sig check: " + e);
      } catch (SignatureException e) {
        logger.d("ymad2-volleylayoutloader", "Error in sig check: " + e);
      } catch (IOException e) {
        logger.d("ymad2-volleylayoutloader", "Error in sig check: " + e);
      } catch (RuntimeException e) {
        logger.d("ymad2-volleylayoutloader", "Error in sig check: " + e);
      }
      // Reached when the key bytes decode to null or any caught exception occurs, so every failure
      // is treated the same as a mismatch.
      return false;
    }
  }
}
