/*
 * Translates share platform identifiers between their forms: R.id platform ids, name strings,
 * short codes, Android package names, display names, icons and integer type codes. Each method is
 * a static if/else or switch chain keyed on one form, so calls can be chained; getPackageByName
 * does this, turning a code into an id and then into a package. The chains cover different sets of
 * platforms, so a value valid in one form can map to 0, null or "" in another. Unmatched input
 * falls through to that default instead of throwing.
 */
package com.dalrario.kwik.module.impl.share;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.module.R;

public final class PlatformMapper {
  /**
   * Wraps the platform's colored icon resource in DesignDrawables.selectableDefault. Ids without a
   * branch, including report, google and 0, give null, so callers must check the result before
   * use.
   */
  public static Drawable getPlatformIcon(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_facebook_normal);
    } else if (platformId == R.id.platform_id_whatsapp) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_whatsapp_normal);
    } else if (platformId == R.id.platform_id_shareit) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_shareit_normal);
    } else if (platformId == R.id.platform_id_messenger) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_messenger_normal);
    } else if (platformId == R.id.platform_id_more) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_more_normal);
    } else if (platformId == R.id.platform_id_copylink) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_link_normal);
    } else if (platformId == R.id.platform_id_instagram) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_instagram_normal);
    } else if (platformId == R.id.platform_id_block) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_block_normal);
    } else if (platformId == R.id.platform_id_unblock) {
      return DesignDrawables.selectableDefault(R.drawable.ic_social_unblock_normal);
    } else if (platformId == R.id.platform_id_kwai_im) {
      return DesignDrawables.selectableDefault(R.drawable.ic_profile_share);
    }

    return null;
  }

  /**
   * Returns the same resources that getPlatformIcon wraps, plus a report icon. A return of 0 means
   * no icon, and 0 is never a valid Android resource id.
   */
  public static int getPlatformIconRes(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return R.drawable.ic_social_facebook_normal;
    } else if (platformId == R.id.platform_id_whatsapp) {
      return R.drawable.ic_social_whatsapp_normal;
    } else if (platformId == R.id.platform_id_shareit) {
      return R.drawable.ic_social_shareit_normal;
    } else if (platformId == R.id.platform_id_messenger) {
      return R.drawable.ic_social_messenger_normal;
    } else if (platformId == R.id.platform_id_more) {
      return R.drawable.ic_social_more_normal;
    } else if (platformId == R.id.platform_id_copylink) {
      return R.drawable.ic_social_link_normal;
    } else if (platformId == R.id.platform_id_report) {
      return R.drawable.ic_social_report_normal;
    } else if (platformId == R.id.platform_id_instagram) {
      return R.drawable.ic_social_instagram_normal;
    } else if (platformId == R.id.platform_id_block) {
      return R.drawable.ic_social_block_normal;
    } else if (platformId == R.id.platform_id_unblock) {
      return R.drawable.ic_social_unblock_normal;
    } else if (platformId == R.id.platform_id_kwai_im) {
      return R.drawable.ic_profile_share;
    }
    return 0;
  }

  /**
   * Black-and-white variants exist only for Facebook, WhatsApp, Shareit, Messenger and Instagram;
   * every other id, including more and copy link, gives 0.
   */
  public static int getPlatformBwIconRes(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return R.drawable.ic_social_facebook_bw_normal;
    } else if (platformId == R.id.platform_id_whatsapp) {
      return R.drawable.ic_social_whatsapp_bw_normal;
    } else if (platformId == R.id.platform_id_shareit) {
      return R.drawable.ic_social_shareit_bw_normal;
    } else if (platformId == R.id.platform_id_messenger) {
      return R.drawable.ic_social_messenger_bw_normal;
    } else if (platformId == R.id.platform_id_instagram) {
      return R.drawable.ic_social_ins_bw_normal;
    }
    return 0;
  }

  /**
   * Brand names are fixed English strings. The action entries are localized through
   * Activities.getAppContext() on every lookup. Unknown ids give "".
   */
  public static String getPlatformName(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return "Facebook";
    } else if (platformId == R.id.platform_id_whatsapp) {
      return "WhatsApp";
    } else if (platformId == R.id.platform_id_instagram) {
      return "Instagram";
    } else if (platformId == R.id.platform_id_shareit) {
      return "Shareit";
    } else if (platformId == R.id.platform_id_messenger) {
      return "Messenger";
    } else if (platformId == R.id.platform_id_more) {
      return Activities.getAppContext().getString(R.string.more);
    } else if (platformId == R.id.platform_id_copylink) {
      return Activities.getAppContext().getString(R.string.copy_link);
    } else if (platformId == R.id.platform_id_report) {
      return Activities.getAppContext().getString(R.string.report);
    } else if (platformId == R.id.platform_id_block) {
      return Activities.getAppContext().getString(R.string.black_add);
    } else if (platformId == R.id.platform_id_unblock) {
      return Activities.getAppContext().getString(R.string.unblock);
    } else if (platformId == R.id.platform_id_kwai_im) {
      return Activities.getAppContext().getString(R.string.message_share_to_friend);
    }
    return "";
  }

  /**
   * Matches names exactly and case-sensitively, so a null name matches nothing and gives 0.
   * Facebook is keyed as "facebook_kwik" here, not the "facebook" code that getPlatformIdByCode
   * reads. Google maps to an id that the icon, name and package methods do not handle.
   */
  public static int getPlatformIdByName(String name) {
    if ("facebook_kwik".equals(name)) {
      return R.id.platform_id_facebook;
    } else if ("whatsapp".equals(name)) {
      return R.id.platform_id_whatsapp;
    } else if ("instagram".equals(name)) {
      return R.id.platform_id_instagram;
    } else if ("google".equals(name)) {
      return R.id.platform_id_google;
    } else if ("share_it".equals(name)) {
      return R.id.platform_id_shareit;
    } else if ("messenger".equals(name)) {
      return R.id.platform_id_messenger;
    } else if ("more".equals(name)) {
      return R.id.platform_id_more;
    } else {
      return 0;
    }
  }
  /**
   * Takes the same names as getPlatformIdByName plus "share_copylink" and "kwai_im", and returns
   * integer type codes instead of R.id values. The empty check comes first because a switch on a
   * null String throws NullPointerException. Null, "" and unknown names all give 0.
   */
  public static int getPlatformType(String name) {
    if (TextUtils.isEmpty(name)) {
      return 0;
    }
    switch (name) {
      case "facebook_kwik":
        return 8;
      case "instagram":
        return 16;
      case "messenger":
        return 11;
      case "whatsapp":
        return 10;
      case "google":
        return 21;
      case "share_it":
        return 35;
      case "more":
        return 28;
      case "share_copylink":
        return 23;
      case "kwai_im":
        return 24;
      default:
        return 0;
    }
  }

  /**
   * Copy link returns "copy_link", which getPlatformIdByPackage maps back to the copy-link id.
   * More, report, block and other ids give "".
   */
  public static String getPlatformPackage(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return "com.facebook.katana";
    } else if (platformId == R.id.platform_id_whatsapp) {
      return "com.whatsapp";
    } else if (platformId == R.id.platform_id_instagram) {
      return "com.instagram.android";
    } else if (platformId == R.id.platform_id_shareit) {
      return "com.lenovo.anyshare.gps";
    } else if (platformId == R.id.platform_id_messenger) {
      return "com.facebook.orca";
    } else if (platformId == R.id.platform_id_copylink) {
      return "copy_link";
    }
    return "";
  }
  /**
   * Inverts getPlatformPackage for the six values it returns; any other string, including "" and
   * null, gives 0.
   */
  public static int getPlatformIdByPackage(String name) {
    if ("com.facebook.katana".equals(name)) {
      return R.id.platform_id_facebook;
    } else if ("com.whatsapp".equals(name)) {
      return R.id.platform_id_whatsapp;
    } else if ("com.instagram.android".equals(name)) {
      return R.id.platform_id_instagram;
    } else if ("com.lenovo.anyshare.gps".equals(name)) {
      return R.id.platform_id_shareit;
    } else if ("com.facebook.orca".equals(name)) {
      return R.id.platform_id_messenger;
    } else if ("copy_link".equals(name)) {
      return R.id.platform_id_copylink;
    } else {
      return 0;
    }
  }
  /**
   * Accepts exactly the codes that getPlatformShortName returns, with the same spellings, plus
   * "more". For the six platforms both methods cover,
   * getPlatformIdByCode(getPlatformShortName(id)) returns id. Unknown or null codes give 0.
   */
  public static int getPlatformIdByCode(String code) {
    if ("facebook".equals(code)) {
      return R.id.platform_id_facebook;
    } else if ("whatsapp".equals(code)) {
      return R.id.platform_id_whatsapp;
    } else if ("instgram".equals(code)) {
      return R.id.platform_id_instagram;
    } else if ("share_it".equals(code)) {
      return R.id.platform_id_shareit;
    } else if ("messager".equals(code)) {
      return R.id.platform_id_messenger;
    } else if ("copylink".equals(code)) {
      return R.id.platform_id_copylink;
    } else if ("more".equals(code)) {
      return R.id.platform_id_more;
    } else {
      return 0;
    }
  }
  /**
   * Covers only six platforms. The more id gives "", even though getPlatformIdByCode parses the
   * code "more".
   */
  public static String getPlatformShortName(int platformId) {
    if (platformId == R.id.platform_id_facebook) {
      return "facebook";
    } else if (platformId == R.id.platform_id_whatsapp) {
      return "whatsapp";
    } else if (platformId == R.id.platform_id_instagram) {
      return "instgram";
    } else if (platformId == R.id.platform_id_shareit) {
      return "share_it";
    } else if (platformId == R.id.platform_id_messenger) {
      return "messager";
    } else if (platformId == R.id.platform_id_copylink) {
      return "copylink";
    }
    return "";
  }

  /**
   * Resolves a code in two steps, for example "whatsapp" to platform_id_whatsapp to
   * "com.whatsapp". "more" becomes platform_id_more, which getPlatformPackage does not handle, so
   * it gives "". An unknown code becomes 0 and also gives "".
   */
  public static String getPackageByName(String name) {
    return getPlatformPackage(getPlatformIdByCode(name));
  }
}
