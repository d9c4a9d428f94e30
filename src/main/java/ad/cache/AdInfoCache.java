/*
 * Keeps a list of FeeInfo records as one JSON string in a key-value SpStore, next to an int count
 * and a separate long value. saveAdInfos merges new records into the stored list, optionally
 * dropping stored entries with the same id, sorts by recordTime and writes both list and count.
 * getAdInfoList parses the JSON back for getFirst, remove and saveAdInfos to read or change.
 * isEmpty reads only the stored count, not the list. Every read and write goes through the lazily
 * created store from getStore.
 */
package ad.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ad.util2.AdLogger;
import app.ad.util2.SpStore;

import lib.core.support.text.codec.BaseSdk;
import lib.core.support.text.codec.StringDecoder2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdInfoCache {
   /**
    * Created on first use by getStore; a store assigned here beforehand is used as is.
    */
   public static SpStore store;

   /**
    * Matches by id through indexOf, so only the first stored entry whose id equals fee's id is
    * removed. Does nothing while the stored count is 0.
    */
   public static void remove(FeeInfo fee) {
      if (!isEmpty()) {
         List<FeeInfo> adInfos = getAdInfoList();
         if (adInfos != null && !adInfos.isEmpty()) {
            int index = indexOf(adInfos, fee);
            if (index == -1) {
               return;
            }

            adInfos.remove(index);
            // Rewrites the shortened list and its new size so later reads see the removal.
            getStore().putString(BaseSdk.decode(new byte[0], 255), GsonHolder.getGson()
                  .toJson(adInfos));
            getStore().putInt(BaseSdk.decode(new byte[0], 16), adInfos.size());
         } else {
            // The parsed list is absent, empty or unreadable, so no list is written; only an int 0
            // is stored.
            getStore().putInt(BaseSdk.decode(new byte[0], 105), 0);
         }
      }
   }

   public static FeeInfo getFirst() {
      List<FeeInfo> adInfos = getAdInfoList();
      if (adInfos != null && !adInfos.isEmpty()) {
         int i = 0;

         // Find the first non-null entry
         while (true) {
            if (i >= adInfos.size()) {
               // -1 marks that no non-null entry exists, e.g. a stored list [null, null] yields
               // null.
               i = -1;
               break;
            }

            FeeInfo info = adInfos.get(i);
            if (info != null) {
               break;
            }

            i++;
         }

         return i != -1 ? adInfos.get(i) : null;
      } else {
         return null;
      }
   }

   public static long getStoredLong() {
      // Returns 0 when nothing was stored under the key.
      return getStore().getLong(StringDecoder2.decode(new byte[0], 253), 0L);
   }

   public static int getStoredInt() {
      return getStore().getInt(BaseSdk.decode(new byte[0], 224), 0);
   }

   public static boolean isEmpty() {
      // True also before anything has been saved, because getStoredInt defaults to 0.
      return getStoredInt() == 0;
   }

   /**
    * Returns null for a missing or empty string and also after a parse failure, which is only
    * logged. A successful parse gives a new mutable list that callers change and write back.
    */
   public static List<FeeInfo> getAdInfoList() {
      String adDataStr = getStore().getString(StringDecoder2.decode(new byte[0], 138), null);
      if (TextUtils.isEmpty(adDataStr)) {
         return null;
      } else {
         List<FeeInfo> infos = null;

         try {
            infos = GsonHolder.getGson().fromJson(adDataStr, new TypeToken<List<FeeInfo>>(){}.getType());
         } catch (Exception e) {
            String error = e.getMessage();
            AdLogger.error(StringDecoder2.decode(new byte[0], 99), error);
         }

         return infos;
      }
   }

   /**
    * Null or empty infos write nothing. Elements of infos must be non-null, since indexOf and the
    * comparator call methods on them.
    */
   public static void saveAdInfos(List<FeeInfo> infos, boolean clearLast) {
      if (infos != null && !infos.isEmpty()) {
         List<FeeInfo> feeInfos = getAdInfoList();
         // With nothing stored, the caller's own list is sorted in place and written.
         if (feeInfos != null) {
            // Example: stored ids [1, 2], new ids [2, 3]; with clearLast the old 2 is dropped
            // giving [1, 2new, 3], without it both entries with id 2 are kept.
            if (clearLast) {
               // Drop stored entries that share an id with the new ones
               List<FeeInfo> removeList = new ArrayList<>();

               for (FeeInfo fee : infos) {
                  int i = indexOf(feeInfos, fee);
                  if (i != -1) {
                     FeeInfo info = feeInfos.get(i);
                     removeList.add(info);
                  }
               }

               feeInfos.removeAll(removeList);
            }

            feeInfos.addAll(infos);
            infos = feeInfos;
         }

         // Keep entries ordered by record time, oldest first
         Collections.sort(infos, new Comparator<FeeInfo>() {
            @Override
            public int compare(FeeInfo o1, FeeInfo o2) {
               if (o1.getRecordTime() == o2.getRecordTime()) {
                  return 0;
               } else {
                  return o1.getRecordTime() < o2.getRecordTime() ? -1 : 1;
               }
            }
         });
         getStore().putString(BaseSdk.decode(new byte[0], 43), GsonHolder.getGson().toJson(infos));
         getStore().putInt(StringDecoder2.decode(new byte[0], 199), infos.size());
      }
   }

   public static void setStoredLong(long l) {
      getStore().putLong(StringDecoder2.decode(new byte[0], 244), l);
   }

   /**
    * Compares ids only, skips null entries, and returns the first match or -1.
    */
   public static int indexOf(List<FeeInfo> list, FeeInfo desc) {
      for (int i = 0; i < list.size(); i++) {
         FeeInfo info = list.get(i);
         if (info != null && info.getId() == desc.getId()) {
            return i;
         }
      }

      return -1;
   }

   public static SpStore getStore() {
      if (store == null) {
         store = new SpStore(StringDecoder2.decode(new byte[0], 169));
      }

      return store;
   }

   public static void clearAll() {
      // Wipes every key of this store, so list, count and the stored long all go together.
      getStore().clear();
   }
}
