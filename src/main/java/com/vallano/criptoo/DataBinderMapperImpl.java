/*
 * Builds the binding object for an inflated layout's root view, choosing the class from the layout
 * resource id and the tag that the root view carries. A caller first turns a tag string into an
 * R.layout id with getLayoutId. The single-view getDataBinder then maps that id to a small local
 * number, switches on it, and compares the same tag against each variant of the layout (default,
 * night or landscape) to pick the class to construct. Three static tables support this: resource
 * id to local number, filled when the class is initialized; tag to resource id, filled on first
 * use; and binding id to name. collectDependencies returns one further mapper from the base
 * adapters library.
 */
package com.vallano.criptoo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.databinding.ActivityCameraPreviewBindingImpl;
import com.vallano.criptoo.databinding.ActivityCameraPreviewBindingLandImpl;
import com.vallano.criptoo.databinding.ActivityMainNewBindingImpl;
import com.vallano.criptoo.databinding.ActivityValidationNewBindingImpl;
import com.vallano.criptoo.databinding.AppbarValidationBindingImpl;
import com.vallano.criptoo.databinding.ElementPopupBindingImpl;
import com.vallano.criptoo.databinding.ElementPopupBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentChatsNewBindingImpl;
import com.vallano.criptoo.databinding.FragmentChatsNewBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentContactsNewBindingImpl;
import com.vallano.criptoo.databinding.FragmentContactsNewBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentConversationBindingImpl;
import com.vallano.criptoo.databinding.FragmentConversationBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentCreategroupBindingImpl;
import com.vallano.criptoo.databinding.FragmentCreategroupBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentDialogAddparticipantsBindingImpl;
import com.vallano.criptoo.databinding.FragmentDialogAddparticipantsBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentDialogGeneralconditionsBindingImpl;
import com.vallano.criptoo.databinding.FragmentDialogGeneralconditionsBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentDialogMediaBindingImpl;
import com.vallano.criptoo.databinding.FragmentDialogMediaPreviewBindingImpl;
import com.vallano.criptoo.databinding.FragmentDialogMediaPreviewBindingLandImpl;
import com.vallano.criptoo.databinding.FragmentDialogShareBindingImpl;
import com.vallano.criptoo.databinding.FragmentDialogShareBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentMediagalleryDetailNewBindingImpl;
import com.vallano.criptoo.databinding.FragmentMediagalleryNewBindingImpl;
import com.vallano.criptoo.databinding.FragmentMessageInfoBindingImpl;
import com.vallano.criptoo.databinding.FragmentMessageInfoBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentProfileNewBindingImpl;
import com.vallano.criptoo.databinding.FragmentProfileNewBindingNightImpl;
import com.vallano.criptoo.databinding.FragmentValidationNewBindingImpl;
import com.vallano.criptoo.databinding.FragmentWalkthroughScreen1NewBindingImpl;
import com.vallano.criptoo.databinding.FragmentWalkthroughScreen2NewBindingImpl;
import com.vallano.criptoo.databinding.FragmentWalkthroughScreen3NewBindingImpl;
import com.vallano.criptoo.databinding.FragmentWalkthroughScreen4NewBindingImpl;
import com.vallano.criptoo.databinding.FragmentWalkthroughScreen5NewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatInfoRegularBindingImpl;
import com.vallano.criptoo.databinding.ItemChatInfoRegularBindingNightImpl;
import com.vallano.criptoo.databinding.ItemChatInfoTightBindingImpl;
import com.vallano.criptoo.databinding.ItemChatInfoTightBindingNightImpl;
import com.vallano.criptoo.databinding.ItemChatMineQuoteMediaNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatMineQuoteNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatMineQuoteTightMediaNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatMineQuoteTightNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherGroupNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherMediaGroupNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherMediaNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherMediaTightNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherQuoteGroupMediaNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherQuoteGroupNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherQuoteMediaNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherQuoteNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherQuoteTightMediaNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherQuoteTightNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatOtherTightNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatTimestampNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatTimestampNewBindingNightImpl;
import com.vallano.criptoo.databinding.ItemChatlistNewBindingImpl;
import com.vallano.criptoo.databinding.ItemChatlistNewBindingNightImpl;
import com.vallano.criptoo.databinding.ItemContactMessageInfoBindingImpl;
import com.vallano.criptoo.databinding.ItemContactMessageInfoBindingNightImpl;
import com.vallano.criptoo.databinding.ItemContactNewBindingImpl;
import com.vallano.criptoo.databinding.ItemContactNewBindingNightImpl;
import com.vallano.criptoo.databinding.ItemContactReadreceiptBindingImpl;
import com.vallano.criptoo.databinding.ItemContactReadreceiptBindingNightImpl;
import com.vallano.criptoo.databinding.ItemGroupparticipantNewBindingImpl;
import com.vallano.criptoo.databinding.ItemGroupparticipantNewBindingNightImpl;
import com.vallano.criptoo.databinding.ItemMediagalleryFullscreenImageNewBindingImpl;
import com.vallano.criptoo.databinding.ItemMediagalleryFullscreenVideoNewBindingImpl;
import com.vallano.criptoo.databinding.ItemMediagalleryThumbnailNewBindingImpl;
import com.vallano.criptoo.databinding.ItemMessageinfoParticipantsBindingImpl;
import com.vallano.criptoo.databinding.ItemMessageinfoParticipantsBindingNightImpl;
import com.vallano.criptoo.databinding.ItemPremiumgifBindingImpl;
import com.vallano.criptoo.databinding.ItemShareThumbnailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown layouts and tags give 0 or null rather than an exception. The lookups throw only when a
 * known layout arrives with a missing or unmatched tag. Every field is static, and in this class
 * the tables are written only inside static initializers, so an instance carries no state of its
 * own and separate instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats 0 as an unknown layout. The numbers only need to be distinct and
   * positive. They serve as switch labels and stay private to this class.
   */
  private static final int LAYOUT_ACTIVITYCAMERAPREVIEW = 1;

  private static final int LAYOUT_ACTIVITYMAINNEW = 2;

  private static final int LAYOUT_ACTIVITYVALIDATIONNEW = 3;

  private static final int LAYOUT_APPBARVALIDATION = 4;

  private static final int LAYOUT_ELEMENTPOPUP = 5;

  private static final int LAYOUT_FRAGMENTCHATSNEW = 6;

  private static final int LAYOUT_FRAGMENTCONTACTSNEW = 7;

  private static final int LAYOUT_FRAGMENTCONVERSATION = 8;

  private static final int LAYOUT_FRAGMENTCREATEGROUP = 9;

  private static final int LAYOUT_FRAGMENTDIALOGADDPARTICIPANTS = 10;

  private static final int LAYOUT_FRAGMENTDIALOGGENERALCONDITIONS = 11;

  private static final int LAYOUT_FRAGMENTDIALOGMEDIA = 12;

  private static final int LAYOUT_FRAGMENTDIALOGMEDIAPREVIEW = 13;

  private static final int LAYOUT_FRAGMENTDIALOGSHARE = 14;

  private static final int LAYOUT_FRAGMENTMEDIAGALLERYDETAILNEW = 15;

  private static final int LAYOUT_FRAGMENTMEDIAGALLERYNEW = 16;

  private static final int LAYOUT_FRAGMENTMESSAGEINFO = 17;

  private static final int LAYOUT_FRAGMENTPROFILENEW = 18;

  private static final int LAYOUT_FRAGMENTVALIDATIONNEW = 19;

  private static final int LAYOUT_FRAGMENTWALKTHROUGHSCREEN1NEW = 20;

  private static final int LAYOUT_FRAGMENTWALKTHROUGHSCREEN2NEW = 21;

  private static final int LAYOUT_FRAGMENTWALKTHROUGHSCREEN3NEW = 22;

  private static final int LAYOUT_FRAGMENTWALKTHROUGHSCREEN4NEW = 23;

  private static final int LAYOUT_FRAGMENTWALKTHROUGHSCREEN5NEW = 24;

  /**
   * The item layouts continue the same sequence without gaps. Their order matters only in that
   * each number must match exactly one put below and exactly one case in getDataBinder.
   */
  private static final int LAYOUT_ITEMCHATINFOREGULAR = 25;

  private static final int LAYOUT_ITEMCHATINFOTIGHT = 26;

  private static final int LAYOUT_ITEMCHATMINEQUOTEMEDIANEW = 27;

  private static final int LAYOUT_ITEMCHATMINEQUOTENEW = 28;

  private static final int LAYOUT_ITEMCHATMINEQUOTETIGHTMEDIANEW = 29;

  private static final int LAYOUT_ITEMCHATMINEQUOTETIGHTNEW = 30;

  private static final int LAYOUT_ITEMCHATOTHERGROUPNEW = 31;

  private static final int LAYOUT_ITEMCHATOTHERMEDIAGROUPNEW = 32;

  private static final int LAYOUT_ITEMCHATOTHERMEDIANEW = 33;

  private static final int LAYOUT_ITEMCHATOTHERMEDIATIGHTNEW = 34;

  private static final int LAYOUT_ITEMCHATOTHERNEW = 35;

  private static final int LAYOUT_ITEMCHATOTHERQUOTEGROUPMEDIANEW = 36;

  private static final int LAYOUT_ITEMCHATOTHERQUOTEGROUPNEW = 37;

  private static final int LAYOUT_ITEMCHATOTHERQUOTEMEDIANEW = 38;

  private static final int LAYOUT_ITEMCHATOTHERQUOTENEW = 39;

  private static final int LAYOUT_ITEMCHATOTHERQUOTETIGHTMEDIANEW = 40;

  private static final int LAYOUT_ITEMCHATOTHERQUOTETIGHTNEW = 41;

  private static final int LAYOUT_ITEMCHATOTHERTIGHTNEW = 42;

  private static final int LAYOUT_ITEMCHATTIMESTAMPNEW = 43;

  private static final int LAYOUT_ITEMCHATLISTNEW = 44;

  private static final int LAYOUT_ITEMCONTACTMESSAGEINFO = 45;

  private static final int LAYOUT_ITEMCONTACTNEW = 46;

  private static final int LAYOUT_ITEMCONTACTREADRECEIPT = 47;

  private static final int LAYOUT_ITEMGROUPPARTICIPANTNEW = 48;

  private static final int LAYOUT_ITEMMEDIAGALLERYFULLSCREENIMAGENEW = 49;

  private static final int LAYOUT_ITEMMEDIAGALLERYFULLSCREENVIDEONEW = 50;

  private static final int LAYOUT_ITEMMEDIAGALLERYTHUMBNAILNEW = 51;

  private static final int LAYOUT_ITEMMESSAGEINFOPARTICIPANTS = 52;

  private static final int LAYOUT_ITEMPREMIUMGIF = 53;

  /**
   * 54 is the largest local number and also the count of layouts. Adding a layout needs four
   * changes: a constant here, a put in the static block below, a case in the single-view
   * getDataBinder, and one tag entry per variant in InnerLayoutIdLookup. Otherwise that layout
   * yields null or 0 from these lookups.
   */
  private static final int LAYOUT_ITEMSHARETHUMBNAIL = 54;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The initial capacity of
   * 54 equals the number of put calls in the static block, so the array does not need to grow
   * while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

  static {
    // This block runs once, when the class is initialized, so the table is complete before either
    // getDataBinder overload can read it. Each resource id is put exactly once; a second put for
    // the same id would overwrite the first local number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_preview, LAYOUT_ACTIVITYCAMERAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_new, LAYOUT_ACTIVITYMAINNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_validation_new, LAYOUT_ACTIVITYVALIDATIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appbar_validation, LAYOUT_APPBARVALIDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.element_popup, LAYOUT_ELEMENTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chats_new, LAYOUT_FRAGMENTCHATSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_new, LAYOUT_FRAGMENTCONTACTSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conversation, LAYOUT_FRAGMENTCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_creategroup, LAYOUT_FRAGMENTCREATEGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_addparticipants, LAYOUT_FRAGMENTDIALOGADDPARTICIPANTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_generalconditions, LAYOUT_FRAGMENTDIALOGGENERALCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_media, LAYOUT_FRAGMENTDIALOGMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_media_preview, LAYOUT_FRAGMENTDIALOGMEDIAPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_share, LAYOUT_FRAGMENTDIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mediagallery_detail_new, LAYOUT_FRAGMENTMEDIAGALLERYDETAILNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mediagallery_new, LAYOUT_FRAGMENTMEDIAGALLERYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_info, LAYOUT_FRAGMENTMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_new, LAYOUT_FRAGMENTPROFILENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_validation_new, LAYOUT_FRAGMENTVALIDATIONNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walkthrough_screen1_new, LAYOUT_FRAGMENTWALKTHROUGHSCREEN1NEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walkthrough_screen2_new, LAYOUT_FRAGMENTWALKTHROUGHSCREEN2NEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walkthrough_screen3_new, LAYOUT_FRAGMENTWALKTHROUGHSCREEN3NEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walkthrough_screen4_new, LAYOUT_FRAGMENTWALKTHROUGHSCREEN4NEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walkthrough_screen5_new, LAYOUT_FRAGMENTWALKTHROUGHSCREEN5NEW);
    // From here the keys are list-item layouts; they are stored and looked up exactly like the
    // screen layouts above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_info_regular, LAYOUT_ITEMCHATINFOREGULAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_info_tight, LAYOUT_ITEMCHATINFOTIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_mine_quote_media_new, LAYOUT_ITEMCHATMINEQUOTEMEDIANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_mine_quote_new, LAYOUT_ITEMCHATMINEQUOTENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_mine_quote_tight_media_new, LAYOUT_ITEMCHATMINEQUOTETIGHTMEDIANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_mine_quote_tight_new, LAYOUT_ITEMCHATMINEQUOTETIGHTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_group_new, LAYOUT_ITEMCHATOTHERGROUPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_media_group_new, LAYOUT_ITEMCHATOTHERMEDIAGROUPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_media_new, LAYOUT_ITEMCHATOTHERMEDIANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_media_tight_new, LAYOUT_ITEMCHATOTHERMEDIATIGHTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_new, LAYOUT_ITEMCHATOTHERNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_quote_group_media_new, LAYOUT_ITEMCHATOTHERQUOTEGROUPMEDIANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_quote_group_new, LAYOUT_ITEMCHATOTHERQUOTEGROUPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_quote_media_new, LAYOUT_ITEMCHATOTHERQUOTEMEDIANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_quote_new, LAYOUT_ITEMCHATOTHERQUOTENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_quote_tight_media_new, LAYOUT_ITEMCHATOTHERQUOTETIGHTMEDIANEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_quote_tight_new, LAYOUT_ITEMCHATOTHERQUOTETIGHTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_other_tight_new, LAYOUT_ITEMCHATOTHERTIGHTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_timestamp_new, LAYOUT_ITEMCHATTIMESTAMPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chatlist_new, LAYOUT_ITEMCHATLISTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_message_info, LAYOUT_ITEMCONTACTMESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_new, LAYOUT_ITEMCONTACTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_readreceipt, LAYOUT_ITEMCONTACTREADRECEIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_groupparticipant_new, LAYOUT_ITEMGROUPPARTICIPANTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mediagallery_fullscreen_image_new, LAYOUT_ITEMMEDIAGALLERYFULLSCREENIMAGENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mediagallery_fullscreen_video_new, LAYOUT_ITEMMEDIAGALLERYFULLSCREENVIDEONEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mediagallery_thumbnail_new, LAYOUT_ITEMMEDIAGALLERYTHUMBNAILNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_messageinfo_participants, LAYOUT_ITEMMESSAGEINFOPARTICIPANTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_premiumgif, LAYOUT_ITEMPREMIUMGIF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_thumbnail, LAYOUT_ITEMSHARETHUMBNAIL);
  }

  /**
   * Returns a new binding for one root view, or null when layoutId is not one of this module's
   * layouts. Tag problems for a known layout end in an exception instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.element_popup gives 5 (LAYOUT_ELEMENTPOPUP). Any id not put above
    // gives 0, so the whole block is skipped and the method returns null without touching the
    // view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known, so an untagged view with an unknown layout
      // id still gets null instead of an exception.
      final Object tag = view.getTag();
      // A missing tag throws RuntimeException, while a present but unmatched tag throws
      // IllegalArgumentException below, so the two failures differ by type as well as message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exact, case-sensitive String.equals against the tags for
      // that layout's variants. Because equals is called on the literal, a tag that is not a
      // String matches nothing and reaches the throw. The tags within a case differ by prefix, so
      // the order of the checks never changes which class is built.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAMERAPREVIEW: {
          // These prefixes are the same ones InnerLayoutIdLookup uses for this layout, so any tag
          // for which getLayoutId returns R.layout.activity_camera_preview is accepted here too. A
          // tag with another prefix, such as a night one, throws.
          if ("layout/activity_camera_preview_0".equals(tag)) {
            return new ActivityCameraPreviewBindingImpl(component, view);
          }
          // The landscape tag builds a different class for the same layout id. In
          // InnerLayoutIdLookup both tags map to R.layout.activity_camera_preview, so the id alone
          // cannot tell them apart; only the tag can.
          if ("layout-land/activity_camera_preview_0".equals(tag)) {
            return new ActivityCameraPreviewBindingLandImpl(component, view);
          }
          // The message includes the received tag, which exposes a mismatch between a view's tag
          // and the layout id passed in. The method throws rather than returning null because the
          // layout itself is known.
          throw new IllegalArgumentException("The tag for activity_camera_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINNEW: {
          // Layouts with a single variant accept only the plain "layout/" tag. Any qualified tag
          // for them, night or landscape, throws.
          if ("layout/activity_main_new_0".equals(tag)) {
            return new ActivityMainNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVALIDATIONNEW: {
          if ("layout/activity_validation_new_0".equals(tag)) {
            return new ActivityValidationNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_validation_new is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARVALIDATION: {
          if ("layout/appbar_validation_0".equals(tag)) {
            return new AppbarValidationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appbar_validation is invalid. Received: " + tag);
        }
        // Example: the tag "layout-night/element_popup_0" with R.layout.element_popup reaches case
        // 5. It fails the first equals, matches the second and yields
        // ElementPopupBindingNightImpl. The tag "layout-land/element_popup_0" matches neither
        // check and throws.
        case  LAYOUT_ELEMENTPOPUP: {
          if ("layout/element_popup_0".equals(tag)) {
            return new ElementPopupBindingImpl(component, view);
          }
          if ("layout-night/element_popup_0".equals(tag)) {
            return new ElementPopupBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for element_popup is invalid. Received: " + tag);
        }
        // This case and most night-capable cases below follow the same shape: a default tag, a
        // night tag, then a throw. The constructors receive the same component and view in both
        // branches.
        case  LAYOUT_FRAGMENTCHATSNEW: {
          if ("layout/fragment_chats_new_0".equals(tag)) {
            return new FragmentChatsNewBindingImpl(component, view);
          }
          if ("layout-night/fragment_chats_new_0".equals(tag)) {
            return new FragmentChatsNewBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chats_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTSNEW: {
          // Here the night tag is tested first. The two tags cannot both match, so the result is
          // the same as under the default-first order used elsewhere.
          if ("layout-night/fragment_contacts_new_0".equals(tag)) {
            return new FragmentContactsNewBindingNightImpl(component, view);
          }
          if ("layout/fragment_contacts_new_0".equals(tag)) {
            return new FragmentContactsNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATION: {
          if ("layout/fragment_conversation_0".equals(tag)) {
            return new FragmentConversationBindingImpl(component, view);
          }
          if ("layout-night/fragment_conversation_0".equals(tag)) {
            return new FragmentConversationBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversation is invalid. Received: " + tag);
        }
        // As with fragment_contacts_new, the night check comes first here, in the
        // general-conditions and share cases, and with no effect on the result.
        case  LAYOUT_FRAGMENTCREATEGROUP: {
          if ("layout-night/fragment_creategroup_0".equals(tag)) {
            return new FragmentCreategroupBindingNightImpl(component, view);
          }
          if ("layout/fragment_creategroup_0".equals(tag)) {
            return new FragmentCreategroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_creategroup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGADDPARTICIPANTS: {
          if ("layout/fragment_dialog_addparticipants_0".equals(tag)) {
            return new FragmentDialogAddparticipantsBindingImpl(component, view);
          }
          if ("layout-night/fragment_dialog_addparticipants_0".equals(tag)) {
            return new FragmentDialogAddparticipantsBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_addparticipants is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGGENERALCONDITIONS: {
          if ("layout-night/fragment_dialog_generalconditions_0".equals(tag)) {
            return new FragmentDialogGeneralconditionsBindingNightImpl(component, view);
          }
          if ("layout/fragment_dialog_generalconditions_0".equals(tag)) {
            return new FragmentDialogGeneralconditionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_generalconditions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGMEDIA: {
          if ("layout/fragment_dialog_media_0".equals(tag)) {
            return new FragmentDialogMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_media is invalid. Received: " + tag);
        }
        // This is the second layout with a landscape variant, and its landscape tag is checked
        // before the default. Like activity_camera_preview it has no night variant, so a night tag
        // throws.
        case  LAYOUT_FRAGMENTDIALOGMEDIAPREVIEW: {
          if ("layout-land/fragment_dialog_media_preview_0".equals(tag)) {
            return new FragmentDialogMediaPreviewBindingLandImpl(component, view);
          }
          if ("layout/fragment_dialog_media_preview_0".equals(tag)) {
            return new FragmentDialogMediaPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_media_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGSHARE: {
          if ("layout-night/fragment_dialog_share_0".equals(tag)) {
            return new FragmentDialogShareBindingNightImpl(component, view);
          }
          if ("layout/fragment_dialog_share_0".equals(tag)) {
            return new FragmentDialogShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_share is invalid. Received: " + tag);
        }
        // The media-gallery screens, validation screen and walkthrough screens that follow each
        // accept exactly one tag and construct exactly one class.
        case  LAYOUT_FRAGMENTMEDIAGALLERYDETAILNEW: {
          if ("layout/fragment_mediagallery_detail_new_0".equals(tag)) {
            return new FragmentMediagalleryDetailNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mediagallery_detail_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIAGALLERYNEW: {
          if ("layout/fragment_mediagallery_new_0".equals(tag)) {
            return new FragmentMediagalleryNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mediagallery_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEINFO: {
          if ("layout/fragment_message_info_0".equals(tag)) {
            return new FragmentMessageInfoBindingImpl(component, view);
          }
          if ("layout-night/fragment_message_info_0".equals(tag)) {
            return new FragmentMessageInfoBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_info is invalid. Received: " + tag);
        }
        // Night classes are returned only for the exact "layout-night/" tag. This method never
        // reads the current configuration, so the choice between day and night classes rests
        // entirely on the tag the view carries.
        case  LAYOUT_FRAGMENTPROFILENEW: {
          if ("layout/fragment_profile_new_0".equals(tag)) {
            return new FragmentProfileNewBindingImpl(component, view);
          }
          if ("layout-night/fragment_profile_new_0".equals(tag)) {
            return new FragmentProfileNewBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVALIDATIONNEW: {
          if ("layout/fragment_validation_new_0".equals(tag)) {
            return new FragmentValidationNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_validation_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALKTHROUGHSCREEN1NEW: {
          if ("layout/fragment_walkthrough_screen1_new_0".equals(tag)) {
            return new FragmentWalkthroughScreen1NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walkthrough_screen1_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALKTHROUGHSCREEN2NEW: {
          if ("layout/fragment_walkthrough_screen2_new_0".equals(tag)) {
            return new FragmentWalkthroughScreen2NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walkthrough_screen2_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALKTHROUGHSCREEN3NEW: {
          if ("layout/fragment_walkthrough_screen3_new_0".equals(tag)) {
            return new FragmentWalkthroughScreen3NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walkthrough_screen3_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALKTHROUGHSCREEN4NEW: {
          if ("layout/fragment_walkthrough_screen4_new_0".equals(tag)) {
            return new FragmentWalkthroughScreen4NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walkthrough_screen4_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALKTHROUGHSCREEN5NEW: {
          if ("layout/fragment_walkthrough_screen5_new_0".equals(tag)) {
            return new FragmentWalkthroughScreen5NewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walkthrough_screen5_new is invalid. Received: " + tag);
        }
        // The chat-info, contact and participant item cases below follow the same two-variant
        // pattern as the fragment cases above.
        case  LAYOUT_ITEMCHATINFOREGULAR: {
          if ("layout/item_chat_info_regular_0".equals(tag)) {
            return new ItemChatInfoRegularBindingImpl(component, view);
          }
          if ("layout-night/item_chat_info_regular_0".equals(tag)) {
            return new ItemChatInfoRegularBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_info_regular is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATINFOTIGHT: {
          if ("layout/item_chat_info_tight_0".equals(tag)) {
            return new ItemChatInfoTightBindingImpl(component, view);
          }
          if ("layout-night/item_chat_info_tight_0".equals(tag)) {
            return new ItemChatInfoTightBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_info_tight is invalid. Received: " + tag);
        }
        // The chat-message item cases from here to item_chat_other_tight_new each have only a
        // default variant, so their tags must begin with "layout/".
        case  LAYOUT_ITEMCHATMINEQUOTEMEDIANEW: {
          if ("layout/item_chat_mine_quote_media_new_0".equals(tag)) {
            return new ItemChatMineQuoteMediaNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_mine_quote_media_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMINEQUOTENEW: {
          if ("layout/item_chat_mine_quote_new_0".equals(tag)) {
            return new ItemChatMineQuoteNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_mine_quote_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMINEQUOTETIGHTMEDIANEW: {
          if ("layout/item_chat_mine_quote_tight_media_new_0".equals(tag)) {
            return new ItemChatMineQuoteTightMediaNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_mine_quote_tight_media_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATMINEQUOTETIGHTNEW: {
          if ("layout/item_chat_mine_quote_tight_new_0".equals(tag)) {
            return new ItemChatMineQuoteTightNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_mine_quote_tight_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERGROUPNEW: {
          if ("layout/item_chat_other_group_new_0".equals(tag)) {
            return new ItemChatOtherGroupNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_group_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERMEDIAGROUPNEW: {
          if ("layout/item_chat_other_media_group_new_0".equals(tag)) {
            return new ItemChatOtherMediaGroupNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_media_group_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERMEDIANEW: {
          if ("layout/item_chat_other_media_new_0".equals(tag)) {
            return new ItemChatOtherMediaNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_media_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERMEDIATIGHTNEW: {
          if ("layout/item_chat_other_media_tight_new_0".equals(tag)) {
            return new ItemChatOtherMediaTightNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_media_tight_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERNEW: {
          if ("layout/item_chat_other_new_0".equals(tag)) {
            return new ItemChatOtherNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERQUOTEGROUPMEDIANEW: {
          if ("layout/item_chat_other_quote_group_media_new_0".equals(tag)) {
            return new ItemChatOtherQuoteGroupMediaNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_quote_group_media_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERQUOTEGROUPNEW: {
          if ("layout/item_chat_other_quote_group_new_0".equals(tag)) {
            return new ItemChatOtherQuoteGroupNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_quote_group_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERQUOTEMEDIANEW: {
          if ("layout/item_chat_other_quote_media_new_0".equals(tag)) {
            return new ItemChatOtherQuoteMediaNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_quote_media_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERQUOTENEW: {
          if ("layout/item_chat_other_quote_new_0".equals(tag)) {
            return new ItemChatOtherQuoteNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_quote_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERQUOTETIGHTMEDIANEW: {
          if ("layout/item_chat_other_quote_tight_media_new_0".equals(tag)) {
            return new ItemChatOtherQuoteTightMediaNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_quote_tight_media_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERQUOTETIGHTNEW: {
          if ("layout/item_chat_other_quote_tight_new_0".equals(tag)) {
            return new ItemChatOtherQuoteTightNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_quote_tight_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATOTHERTIGHTNEW: {
          if ("layout/item_chat_other_tight_new_0".equals(tag)) {
            return new ItemChatOtherTightNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other_tight_new is invalid. Received: " + tag);
        }
        // The night tag is checked first here and in item_chatlist_new below; since the two tags
        // are distinct, the order does not affect the outcome.
        case  LAYOUT_ITEMCHATTIMESTAMPNEW: {
          if ("layout-night/item_chat_timestamp_new_0".equals(tag)) {
            return new ItemChatTimestampNewBindingNightImpl(component, view);
          }
          if ("layout/item_chat_timestamp_new_0".equals(tag)) {
            return new ItemChatTimestampNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_timestamp_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHATLISTNEW: {
          if ("layout-night/item_chatlist_new_0".equals(tag)) {
            return new ItemChatlistNewBindingNightImpl(component, view);
          }
          if ("layout/item_chatlist_new_0".equals(tag)) {
            return new ItemChatlistNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_chatlist_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTMESSAGEINFO: {
          if ("layout/item_contact_message_info_0".equals(tag)) {
            return new ItemContactMessageInfoBindingImpl(component, view);
          }
          if ("layout-night/item_contact_message_info_0".equals(tag)) {
            return new ItemContactMessageInfoBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_message_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTNEW: {
          if ("layout/item_contact_new_0".equals(tag)) {
            return new ItemContactNewBindingImpl(component, view);
          }
          if ("layout-night/item_contact_new_0".equals(tag)) {
            return new ItemContactNewBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTREADRECEIPT: {
          if ("layout/item_contact_readreceipt_0".equals(tag)) {
            return new ItemContactReadreceiptBindingImpl(component, view);
          }
          if ("layout-night/item_contact_readreceipt_0".equals(tag)) {
            return new ItemContactReadreceiptBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_readreceipt is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGROUPPARTICIPANTNEW: {
          if ("layout/item_groupparticipant_new_0".equals(tag)) {
            return new ItemGroupparticipantNewBindingImpl(component, view);
          }
          if ("layout-night/item_groupparticipant_new_0".equals(tag)) {
            return new ItemGroupparticipantNewBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_groupparticipant_new is invalid. Received: " + tag);
        }
        // The media-gallery item layouts accept a single tag each. An image tag passed with the
        // video layout's id matches nothing and throws, because each case compares only tags of
        // its own layout name.
        case  LAYOUT_ITEMMEDIAGALLERYFULLSCREENIMAGENEW: {
          if ("layout/item_mediagallery_fullscreen_image_new_0".equals(tag)) {
            return new ItemMediagalleryFullscreenImageNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mediagallery_fullscreen_image_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAGALLERYFULLSCREENVIDEONEW: {
          if ("layout/item_mediagallery_fullscreen_video_new_0".equals(tag)) {
            return new ItemMediagalleryFullscreenVideoNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mediagallery_fullscreen_video_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAGALLERYTHUMBNAILNEW: {
          if ("layout/item_mediagallery_thumbnail_new_0".equals(tag)) {
            return new ItemMediagalleryThumbnailNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mediagallery_thumbnail_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGEINFOPARTICIPANTS: {
          if ("layout/item_messageinfo_participants_0".equals(tag)) {
            return new ItemMessageinfoParticipantsBindingImpl(component, view);
          }
          if ("layout-night/item_messageinfo_participants_0".equals(tag)) {
            return new ItemMessageinfoParticipantsBindingNightImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_messageinfo_participants is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREMIUMGIF: {
          if ("layout/item_premiumgif_0".equals(tag)) {
            return new ItemPremiumgifBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_premiumgif is invalid. Received: " + tag);
        }
        // This is the last case. The switch has no default, but every local number put into
        // INTERNAL_LAYOUT_ID_LOOKUP has a case, and each case ends in a return or a throw. A
        // positive local number therefore never falls out of the switch.
        case  LAYOUT_ITEMSHARETHUMBNAIL: {
          if ("layout/item_share_thumbnail_0".equals(tag)) {
            return new ItemShareThumbnailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_thumbnail is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, since
    // every case above either returns or throws.
    return null;
  }

  /**
   * Variant for layouts whose binding spans several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id lookup as the single-view overload; an unknown id returns null
    // without reading any tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other elements of the array are not examined here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. A known layout whose first view has a tag therefore falls out of
      // the switch and the method returns null. Here only a null tag produces an exception.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a view's tag back into the R.layout id that the single-view getDataBinder expects, using
   * the table in InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before InnerLayoutIdLookup is touched, so its table is built only on
    // the first call with a non-null tag.
    if (tag == null) {
      return 0;
    }
    // Both variant tags of a layout give the same id. For example, "layout/fragment_chats_new_0"
    // and "layout-night/fragment_chats_new_0" both return R.layout.fragment_chats_new. An unknown
    // tag gets null from the HashMap.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing. Returning tmpVal directly as an int would throw
    // NullPointerException for any tag missing from the table; with the check, the caller gets 0,
    // the same value as for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding id in InnerBrLookup; the first call initializes that nested class.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key that was never put, so every id except 0 yields null,
    // and id 0 yields "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Supplies the further mapper consulted alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single element added. Each call builds a new list and a new
    // base-adapters mapper instance, so callers do not share the returned list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class: Java initializes it, and so fills sKeys, on first access from
   * convertBrIdToString, not when DataBinderMapperImpl itself is initialized.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // This is the only entry, so convertBrIdToString has exactly one non-null answer.
      sKeys.put(0, "_all");
    }
  }

  /**
   * A holder for the tag-to-layout-id table, initialized on first access from getLayoutId. It has
   * one entry per accepted tag, so a layout with a night or landscape variant appears twice, both
   * times with the same value.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 75 is the number of put calls below. HashMap rounds this capacity up to 128 buckets, with a
     * resize threshold of 96 at the default load factor, so filling the table never triggers a
     * rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(75);

    static {
      // These two tags are the same pair that the LAYOUT_ACTIVITYCAMERAPREVIEW case tests, which
      // keeps getLayoutId and getDataBinder in step. A tag missing here yields layout id 0; a tag
      // present here but absent from the matching case makes getDataBinder throw.
      sKeys.put("layout/activity_camera_preview_0", R.layout.activity_camera_preview);
      sKeys.put("layout-land/activity_camera_preview_0", R.layout.activity_camera_preview);
      sKeys.put("layout/activity_main_new_0", R.layout.activity_main_new);
      sKeys.put("layout/activity_validation_new_0", R.layout.activity_validation_new);
      sKeys.put("layout/appbar_validation_0", R.layout.appbar_validation);
      sKeys.put("layout/element_popup_0", R.layout.element_popup);
      sKeys.put("layout-night/element_popup_0", R.layout.element_popup);
      sKeys.put("layout/fragment_chats_new_0", R.layout.fragment_chats_new);
      sKeys.put("layout-night/fragment_chats_new_0", R.layout.fragment_chats_new);
      // Insertion order does not affect HashMap lookups, so listing the night tag first in some
      // pairs has no effect.
      sKeys.put("layout-night/fragment_contacts_new_0", R.layout.fragment_contacts_new);
      sKeys.put("layout/fragment_contacts_new_0", R.layout.fragment_contacts_new);
      sKeys.put("layout/fragment_conversation_0", R.layout.fragment_conversation);
      sKeys.put("layout-night/fragment_conversation_0", R.layout.fragment_conversation);
      sKeys.put("layout-night/fragment_creategroup_0", R.layout.fragment_creategroup);
      sKeys.put("layout/fragment_creategroup_0", R.layout.fragment_creategroup);
      sKeys.put("layout/fragment_dialog_addparticipants_0", R.layout.fragment_dialog_addparticipants);
      sKeys.put("layout-night/fragment_dialog_addparticipants_0", R.layout.fragment_dialog_addparticipants);
      sKeys.put("layout-night/fragment_dialog_generalconditions_0", R.layout.fragment_dialog_generalconditions);
      sKeys.put("layout/fragment_dialog_generalconditions_0", R.layout.fragment_dialog_generalconditions);
      sKeys.put("layout/fragment_dialog_media_0", R.layout.fragment_dialog_media);
      // The landscape preview tag maps to the same id as the default tag; the layout has no night
      // entry, matching its case in getDataBinder.
      sKeys.put("layout-land/fragment_dialog_media_preview_0", R.layout.fragment_dialog_media_preview);
      sKeys.put("layout/fragment_dialog_media_preview_0", R.layout.fragment_dialog_media_preview);
      sKeys.put("layout-night/fragment_dialog_share_0", R.layout.fragment_dialog_share);
      sKeys.put("layout/fragment_dialog_share_0", R.layout.fragment_dialog_share);
      sKeys.put("layout/fragment_mediagallery_detail_new_0", R.layout.fragment_mediagallery_detail_new);
      sKeys.put("layout/fragment_mediagallery_new_0", R.layout.fragment_mediagallery_new);
      sKeys.put("layout/fragment_message_info_0", R.layout.fragment_message_info);
      sKeys.put("layout-night/fragment_message_info_0", R.layout.fragment_message_info);
      sKeys.put("layout/fragment_profile_new_0", R.layout.fragment_profile_new);
      sKeys.put("layout-night/fragment_profile_new_0", R.layout.fragment_profile_new);
      sKeys.put("layout/fragment_validation_new_0", R.layout.fragment_validation_new);
      // Single-variant layouts get only the plain "layout/" tag, so getLayoutId returns 0 for any
      // qualified tag of theirs.
      sKeys.put("layout/fragment_walkthrough_screen1_new_0", R.layout.fragment_walkthrough_screen1_new);
      sKeys.put("layout/fragment_walkthrough_screen2_new_0", R.layout.fragment_walkthrough_screen2_new);
      sKeys.put("layout/fragment_walkthrough_screen3_new_0", R.layout.fragment_walkthrough_screen3_new);
      sKeys.put("layout/fragment_walkthrough_screen4_new_0", R.layout.fragment_walkthrough_screen4_new);
      sKeys.put("layout/fragment_walkthrough_screen5_new_0", R.layout.fragment_walkthrough_screen5_new);
      sKeys.put("layout/item_chat_info_regular_0", R.layout.item_chat_info_regular);
      sKeys.put("layout-night/item_chat_info_regular_0", R.layout.item_chat_info_regular);
      sKeys.put("layout/item_chat_info_tight_0", R.layout.item_chat_info_tight);
      sKeys.put("layout-night/item_chat_info_tight_0", R.layout.item_chat_info_tight);
      sKeys.put("layout/item_chat_mine_quote_media_new_0", R.layout.item_chat_mine_quote_media_new);
      sKeys.put("layout/item_chat_mine_quote_new_0", R.layout.item_chat_mine_quote_new);
      sKeys.put("layout/item_chat_mine_quote_tight_media_new_0", R.layout.item_chat_mine_quote_tight_media_new);
      sKeys.put("layout/item_chat_mine_quote_tight_new_0", R.layout.item_chat_mine_quote_tight_new);
      sKeys.put("layout/item_chat_other_group_new_0", R.layout.item_chat_other_group_new);
      sKeys.put("layout/item_chat_other_media_group_new_0", R.layout.item_chat_other_media_group_new);
      sKeys.put("layout/item_chat_other_media_new_0", R.layout.item_chat_other_media_new);
      sKeys.put("layout/item_chat_other_media_tight_new_0", R.layout.item_chat_other_media_tight_new);
      sKeys.put("layout/item_chat_other_new_0", R.layout.item_chat_other_new);
      sKeys.put("layout/item_chat_other_quote_group_media_new_0", R.layout.item_chat_other_quote_group_media_new);
      sKeys.put("layout/item_chat_other_quote_group_new_0", R.layout.item_chat_other_quote_group_new);
      sKeys.put("layout/item_chat_other_quote_media_new_0", R.layout.item_chat_other_quote_media_new);
      sKeys.put("layout/item_chat_other_quote_new_0", R.layout.item_chat_other_quote_new);
      sKeys.put("layout/item_chat_other_quote_tight_media_new_0", R.layout.item_chat_other_quote_tight_media_new);
      sKeys.put("layout/item_chat_other_quote_tight_new_0", R.layout.item_chat_other_quote_tight_new);
      sKeys.put("layout/item_chat_other_tight_new_0", R.layout.item_chat_other_tight_new);
      sKeys.put("layout-night/item_chat_timestamp_new_0", R.layout.item_chat_timestamp_new);
      sKeys.put("layout/item_chat_timestamp_new_0", R.layout.item_chat_timestamp_new);
      sKeys.put("layout-night/item_chatlist_new_0", R.layout.item_chatlist_new);
      sKeys.put("layout/item_chatlist_new_0", R.layout.item_chatlist_new);
      sKeys.put("layout/item_contact_message_info_0", R.layout.item_contact_message_info);
      sKeys.put("layout-night/item_contact_message_info_0", R.layout.item_contact_message_info);
      sKeys.put("layout/item_contact_new_0", R.layout.item_contact_new);
      sKeys.put("layout-night/item_contact_new_0", R.layout.item_contact_new);
      sKeys.put("layout/item_contact_readreceipt_0", R.layout.item_contact_readreceipt);
      sKeys.put("layout-night/item_contact_readreceipt_0", R.layout.item_contact_readreceipt);
      sKeys.put("layout/item_groupparticipant_new_0", R.layout.item_groupparticipant_new);
      sKeys.put("layout-night/item_groupparticipant_new_0", R.layout.item_groupparticipant_new);
      sKeys.put("layout/item_mediagallery_fullscreen_image_new_0", R.layout.item_mediagallery_fullscreen_image_new);
      sKeys.put("layout/item_mediagallery_fullscreen_video_new_0", R.layout.item_mediagallery_fullscreen_video_new);
      sKeys.put("layout/item_mediagallery_thumbnail_new_0", R.layout.item_mediagallery_thumbnail_new);
      sKeys.put("layout/item_messageinfo_participants_0", R.layout.item_messageinfo_participants);
      sKeys.put("layout-night/item_messageinfo_participants_0", R.layout.item_messageinfo_participants);
      sKeys.put("layout/item_premiumgif_0", R.layout.item_premiumgif);
      // This is the last of 75 entries: 54 layouts, 19 of them with a night tag and 2 with a
      // landscape tag, giving 54 + 21 = 75, which matches the initial capacity above.
      sKeys.put("layout/item_share_thumbnail_0", R.layout.item_share_thumbnail);
    }
  }
}
