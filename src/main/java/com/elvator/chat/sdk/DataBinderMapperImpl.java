/*
 * Maps layout resource ids and root-view tags to concrete ViewDataBinding classes for 55 layouts.
 * An R.layout id goes through a SparseIntArray to a small internal number from 1 to 55. That
 * number picks a switch case, which checks the view's tag string before constructing the matching
 * BindingImpl. getLayoutId runs the reverse path from tag string to R.layout id, and
 * convertBrIdToString turns a binding-variable index into its name. All tables are static, filled
 * once during class initialization and only read afterwards; collectDependencies lists one further
 * mapper from the data binding base adapters library.
 */
package com.elvator.chat.sdk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvator.chat.sdk.databinding.ActivityNpreviewLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.ActivityPreviewLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.FragmentPreviewImageBindingImpl;
import com.elvator.chat.sdk.databinding.StarActChatBindingImpl;
import com.elvator.chat.sdk.databinding.StarActFaqDetailsBindingImpl;
import com.elvator.chat.sdk.databinding.StarActFaqListBindingImpl;
import com.elvator.chat.sdk.databinding.StarActFaqSearchBindingImpl;
import com.elvator.chat.sdk.databinding.StarActWebBindingImpl;
import com.elvator.chat.sdk.databinding.StarChatItemReplyBindingImpl;
import com.elvator.chat.sdk.databinding.StarChatItemSelectBindingImpl;
import com.elvator.chat.sdk.databinding.StarFaceBaseLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.StarFaqItemSearchBindingImpl;
import com.elvator.chat.sdk.databinding.StarFaqItemSearchCopyBindingImpl;
import com.elvator.chat.sdk.databinding.StarInAiResultBindingImpl;
import com.elvator.chat.sdk.databinding.StarInChatReplyBindingImpl;
import com.elvator.chat.sdk.databinding.StarInChatSelectorBindingImpl;
import com.elvator.chat.sdk.databinding.StarInFaqSearchBindingImpl;
import com.elvator.chat.sdk.databinding.StarInMsgWebBindingImpl;
import com.elvator.chat.sdk.databinding.StarInServiceBindingImpl;
import com.elvator.chat.sdk.databinding.StarItMsgCommentBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemAiFaqBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemAutoFlowBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemChatBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemChatFaqBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemCommentGlossaryBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemCusBtnMenuBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemEmojiTabBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemFaqBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemLanguageBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgServiceCommentBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgTab3BindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgTabBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemMsgTxtBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemRichBindingImpl;
import com.elvator.chat.sdk.databinding.StarItemRobotSpeechBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutFormBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgAutomateFlowBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgListBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgRobotBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgRobotSpeechBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgServiceLeftBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgServiceRightBindingImpl;
import com.elvator.chat.sdk.databinding.StarLayoutMsgWebBindingImpl;
import com.elvator.chat.sdk.databinding.StarMsgSpeechLikeBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopCommentBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopMoreOperationBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopMsgLoockBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopMsgLookDetailsBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopOperationBindingImpl;
import com.elvator.chat.sdk.databinding.StarPopSwitchLanguageBindingImpl;
import com.elvator.chat.sdk.databinding.StarPreviewTopbarBindingImpl;
import com.elvator.chat.sdk.databinding.StarSystemMessageLayoutBindingImpl;
import com.elvator.chat.sdk.databinding.StarViewImageloadBindingImpl;
import com.elvator.chat.sdk.databinding.StarViewSelectTextOperateBindingImpl;
import com.elvator.chat.sdk.databinding.StarVliveFaceGridItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and overrides five of its methods. It
 * declares no instance fields, so every instance behaves the same and any number of instances may
 * be created.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run from 1 upward, one per layout, in the alphabetical order of the layout
   * names. 0 is never used because SparseIntArray.get returns 0 for an absent key, so in
   * getDataBinder 0 has to mean the layout is not in this table.
   */
  private static final int LAYOUT_ACTIVITYNPREVIEWLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYPREVIEWLAYOUT = 2;

  private static final int LAYOUT_FRAGMENTPREVIEWIMAGE = 3;

  private static final int LAYOUT_STARACTCHAT = 4;

  private static final int LAYOUT_STARACTFAQDETAILS = 5;

  private static final int LAYOUT_STARACTFAQLIST = 6;

  private static final int LAYOUT_STARACTFAQSEARCH = 7;

  private static final int LAYOUT_STARACTWEB = 8;

  private static final int LAYOUT_STARCHATITEMREPLY = 9;

  private static final int LAYOUT_STARCHATITEMSELECT = 10;

  private static final int LAYOUT_STARFACEBASELAYOUT = 11;

  private static final int LAYOUT_STARFAQITEMSEARCH = 12;

  private static final int LAYOUT_STARFAQITEMSEARCHCOPY = 13;

  private static final int LAYOUT_STARINAIRESULT = 14;

  private static final int LAYOUT_STARINCHATREPLY = 15;

  private static final int LAYOUT_STARINCHATSELECTOR = 16;

  private static final int LAYOUT_STARINFAQSEARCH = 17;

  private static final int LAYOUT_STARINMSGWEB = 18;

  private static final int LAYOUT_STARINSERVICE = 19;

  private static final int LAYOUT_STARITMSGCOMMENT = 20;

  private static final int LAYOUT_STARITEMAIFAQ = 21;

  private static final int LAYOUT_STARITEMAUTOFLOW = 22;

  private static final int LAYOUT_STARITEMCHAT = 23;

  private static final int LAYOUT_STARITEMCHATFAQ = 24;

  private static final int LAYOUT_STARITEMCOMMENTGLOSSARY = 25;

  private static final int LAYOUT_STARITEMCUSBTNMENU = 26;

  private static final int LAYOUT_STARITEMEMOJITAB = 27;

  private static final int LAYOUT_STARITEMFAQ = 28;

  private static final int LAYOUT_STARITEMLANGUAGE = 29;

  private static final int LAYOUT_STARITEMMSGSERVICECOMMENT = 30;

  private static final int LAYOUT_STARITEMMSGTAB = 31;

  private static final int LAYOUT_STARITEMMSGTAB3 = 32;

  private static final int LAYOUT_STARITEMMSGTXT = 33;

  private static final int LAYOUT_STARITEMRICH = 34;

  private static final int LAYOUT_STARITEMROBOTSPEECH = 35;

  private static final int LAYOUT_STARLAYOUTFORM = 36;

  private static final int LAYOUT_STARLAYOUTMSGAUTOMATEFLOW = 37;

  private static final int LAYOUT_STARLAYOUTMSGLIST = 38;

  private static final int LAYOUT_STARLAYOUTMSGROBOT = 39;

  private static final int LAYOUT_STARLAYOUTMSGROBOTSPEECH = 40;

  private static final int LAYOUT_STARLAYOUTMSGSERVICELEFT = 41;

  private static final int LAYOUT_STARLAYOUTMSGSERVICERIGHT = 42;

  private static final int LAYOUT_STARLAYOUTMSGWEB = 43;

  private static final int LAYOUT_STARMSGSPEECHLIKE = 44;

  private static final int LAYOUT_STARPOPCOMMENT = 45;

  private static final int LAYOUT_STARPOPMOREOPERATION = 46;

  private static final int LAYOUT_STARPOPMSGLOOCK = 47;

  private static final int LAYOUT_STARPOPMSGLOOKDETAILS = 48;

  private static final int LAYOUT_STARPOPOPERATION = 49;

  private static final int LAYOUT_STARPOPSWITCHLANGUAGE = 50;

  private static final int LAYOUT_STARPREVIEWTOPBAR = 51;

  private static final int LAYOUT_STARSYSTEMMESSAGELAYOUT = 52;

  private static final int LAYOUT_STARVIEWIMAGELOAD = 53;

  private static final int LAYOUT_STARVIEWSELECTTEXTOPERATE = 54;

  /**
   * Highest internal number. The 55 entries here match the initial capacities of both lookup
   * tables and the 55 cases of the switch in getDataBinder.
   */
  private static final int LAYOUT_STARVLIVEFACEGRIDITEM = 55;

  /**
   * Maps an R.layout id to one of the internal numbers above. Resource ids are large, scattered
   * ints, so they are stored as sparse keys rather than used as array indices. The initial
   * capacity of 55 holds every put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

  static {
    // Filled once during class initialization, before any method of this class can run, and never
    // written afterwards, so getDataBinder only reads it. Each R.layout id appears once; putting
    // the same id a second time would silently replace the earlier internal number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_npreview_layout, LAYOUT_ACTIVITYNPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_layout, LAYOUT_ACTIVITYPREVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_image, LAYOUT_FRAGMENTPREVIEWIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_chat, LAYOUT_STARACTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_faq_details, LAYOUT_STARACTFAQDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_faq_list, LAYOUT_STARACTFAQLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_faq_search, LAYOUT_STARACTFAQSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_act_web, LAYOUT_STARACTWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_chat_item_reply, LAYOUT_STARCHATITEMREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_chat_item_select, LAYOUT_STARCHATITEMSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_face_base_layout, LAYOUT_STARFACEBASELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_faq_item_search, LAYOUT_STARFAQITEMSEARCH);
    // star_faq_item_search_copy has its own number, 13, rather than sharing 12 with
    // star_faq_item_search. This lets the switch accept its own tag and build its own binding
    // class.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_faq_item_search_copy, LAYOUT_STARFAQITEMSEARCHCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_ai_result, LAYOUT_STARINAIRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_chat_reply, LAYOUT_STARINCHATREPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_chat_selector, LAYOUT_STARINCHATSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_faq_search, LAYOUT_STARINFAQSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_msg_web, LAYOUT_STARINMSGWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_in_service, LAYOUT_STARINSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_it_msg_comment, LAYOUT_STARITMSGCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_ai_faq, LAYOUT_STARITEMAIFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_auto_flow, LAYOUT_STARITEMAUTOFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_chat, LAYOUT_STARITEMCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_chat_faq, LAYOUT_STARITEMCHATFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_comment_glossary, LAYOUT_STARITEMCOMMENTGLOSSARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_cus_btn_menu, LAYOUT_STARITEMCUSBTNMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_emoji_tab, LAYOUT_STARITEMEMOJITAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_faq, LAYOUT_STARITEMFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_language, LAYOUT_STARITEMLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_service_comment, LAYOUT_STARITEMMSGSERVICECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_tab, LAYOUT_STARITEMMSGTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_tab3, LAYOUT_STARITEMMSGTAB3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_msg_txt, LAYOUT_STARITEMMSGTXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_rich, LAYOUT_STARITEMRICH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_item_robot_speech, LAYOUT_STARITEMROBOTSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_form, LAYOUT_STARLAYOUTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_automate_flow, LAYOUT_STARLAYOUTMSGAUTOMATEFLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_list, LAYOUT_STARLAYOUTMSGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_robot, LAYOUT_STARLAYOUTMSGROBOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_robot_speech, LAYOUT_STARLAYOUTMSGROBOTSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_service_left, LAYOUT_STARLAYOUTMSGSERVICELEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_service_right, LAYOUT_STARLAYOUTMSGSERVICERIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_layout_msg_web, LAYOUT_STARLAYOUTMSGWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_msg_speech_like, LAYOUT_STARMSGSPEECHLIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_comment, LAYOUT_STARPOPCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_more_operation, LAYOUT_STARPOPMOREOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_msg_loock, LAYOUT_STARPOPMSGLOOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_msg_look_details, LAYOUT_STARPOPMSGLOOKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_operation, LAYOUT_STARPOPOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_pop_switch_language, LAYOUT_STARPOPSWITCHLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_preview_topbar, LAYOUT_STARPREVIEWTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_system_message_layout, LAYOUT_STARSYSTEMMESSAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_view_imageload, LAYOUT_STARVIEWIMAGELOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_view_select_text_operate, LAYOUT_STARVIEWSELECTTEXTOPERATE);
    // Adding a layout takes four matching edits: a constant, a put here, a switch case with its
    // tag string, and a put in InnerLayoutIdLookup. Without the put here, getDataBinder returns
    // null for that layout; without the case, the switch finds no match and the method also
    // returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.star_vlive_face_grid_item, LAYOUT_STARVLIVEFACEGRIDITEM);
  }

  /**
   * Builds the binding for a single root view. layoutId becomes an internal number through
   * INTERNAL_LAYOUT_ID_LOOKUP and the switch picks that number's case. The view's tag must then
   * equal that layout's expected string exactly before the BindingImpl is constructed from the
   * component and the view. An unknown layout id returns null, while a known id with a missing or
   * wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.star_item_chat yields 23, which is LAYOUT_STARITEMCHAT. Any id that was
    // never put, including 0, yields 0 because SparseIntArray.get falls back to 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the numbers 1 to 55 are stored, so this test is the known-layout check; every other id
    // skips to the final return.
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known, so a view from an unrelated layout is never
      // inspected. view must not be null here, or the getTag call throws a NullPointerException.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error rather than a null result. The tag
      // comparison in the switch is the only check that the view belongs to the requested layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on a constant string, so any non-String tag simply fails the
      // comparison and reaches that case's throw.
      switch(localizedLayoutId) {
        // Trace: R.layout.activity_npreview_layout gives 1. A view tagged
        // "layout/activity_npreview_layout_0" returns a new ActivityNpreviewLayoutBindingImpl. A
        // view tagged with another layout's string, such as "layout/activity_preview_layout_0",
        // reaches the throw below.
        case  LAYOUT_ACTIVITYNPREVIEWLAYOUT: {
          if ("layout/activity_npreview_layout_0".equals(tag)) {
            return new ActivityNpreviewLayoutBindingImpl(component, view);
          }
          // The message includes the received tag, so the exception alone shows the mismatch.
          // Because the throw ends the case, no case falls through into the next one.
          throw new IllegalArgumentException("The tag for activity_npreview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEWLAYOUT: {
          if ("layout/activity_preview_layout_0".equals(tag)) {
            return new ActivityPreviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWIMAGE: {
          if ("layout/fragment_preview_image_0".equals(tag)) {
            return new FragmentPreviewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_image is invalid. Received: " + tag);
        }
        // Every case follows this pattern: one expected tag, one BindingImpl class, one throw.
        // Changing a tag string here also requires changing the same key in InnerLayoutIdLookup,
        // or getLayoutId and this check disagree about which tag names the layout.
        case  LAYOUT_STARACTCHAT: {
          if ("layout/star_act_chat_0".equals(tag)) {
            return new StarActChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_act_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_STARACTFAQDETAILS: {
          if ("layout/star_act_faq_details_0".equals(tag)) {
            return new StarActFaqDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_act_faq_details is invalid. Received: " + tag);
        }
        case  LAYOUT_STARACTFAQLIST: {
          if ("layout/star_act_faq_list_0".equals(tag)) {
            return new StarActFaqListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_act_faq_list is invalid. Received: " + tag);
        }
        case  LAYOUT_STARACTFAQSEARCH: {
          if ("layout/star_act_faq_search_0".equals(tag)) {
            return new StarActFaqSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_act_faq_search is invalid. Received: " + tag);
        }
        case  LAYOUT_STARACTWEB: {
          if ("layout/star_act_web_0".equals(tag)) {
            return new StarActWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_act_web is invalid. Received: " + tag);
        }
        case  LAYOUT_STARCHATITEMREPLY: {
          if ("layout/star_chat_item_reply_0".equals(tag)) {
            return new StarChatItemReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_chat_item_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_STARCHATITEMSELECT: {
          if ("layout/star_chat_item_select_0".equals(tag)) {
            return new StarChatItemSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_chat_item_select is invalid. Received: " + tag);
        }
        case  LAYOUT_STARFACEBASELAYOUT: {
          if ("layout/star_face_base_layout_0".equals(tag)) {
            return new StarFaceBaseLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_face_base_layout is invalid. Received: " + tag);
        }
        // Matching is exact, not by prefix. A view tagged "layout/star_faq_item_search_copy_0"
        // fails this case and throws, even though its layout name starts with this one's; that tag
        // is accepted only under LAYOUT_STARFAQITEMSEARCHCOPY.
        case  LAYOUT_STARFAQITEMSEARCH: {
          if ("layout/star_faq_item_search_0".equals(tag)) {
            return new StarFaqItemSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_faq_item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_STARFAQITEMSEARCHCOPY: {
          if ("layout/star_faq_item_search_copy_0".equals(tag)) {
            return new StarFaqItemSearchCopyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_faq_item_search_copy is invalid. Received: " + tag);
        }
        case  LAYOUT_STARINAIRESULT: {
          if ("layout/star_in_ai_result_0".equals(tag)) {
            return new StarInAiResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_in_ai_result is invalid. Received: " + tag);
        }
        case  LAYOUT_STARINCHATREPLY: {
          if ("layout/star_in_chat_reply_0".equals(tag)) {
            return new StarInChatReplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_in_chat_reply is invalid. Received: " + tag);
        }
        case  LAYOUT_STARINCHATSELECTOR: {
          if ("layout/star_in_chat_selector_0".equals(tag)) {
            return new StarInChatSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_in_chat_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_STARINFAQSEARCH: {
          if ("layout/star_in_faq_search_0".equals(tag)) {
            return new StarInFaqSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_in_faq_search is invalid. Received: " + tag);
        }
        case  LAYOUT_STARINMSGWEB: {
          if ("layout/star_in_msg_web_0".equals(tag)) {
            return new StarInMsgWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_in_msg_web is invalid. Received: " + tag);
        }
        case  LAYOUT_STARINSERVICE: {
          if ("layout/star_in_service_0".equals(tag)) {
            return new StarInServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_in_service is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITMSGCOMMENT: {
          if ("layout/star_it_msg_comment_0".equals(tag)) {
            return new StarItMsgCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_it_msg_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMAIFAQ: {
          if ("layout/star_item_ai_faq_0".equals(tag)) {
            return new StarItemAiFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_ai_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMAUTOFLOW: {
          if ("layout/star_item_auto_flow_0".equals(tag)) {
            return new StarItemAutoFlowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_auto_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMCHAT: {
          if ("layout/star_item_chat_0".equals(tag)) {
            return new StarItemChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMCHATFAQ: {
          if ("layout/star_item_chat_faq_0".equals(tag)) {
            return new StarItemChatFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_chat_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMCOMMENTGLOSSARY: {
          if ("layout/star_item_comment_glossary_0".equals(tag)) {
            return new StarItemCommentGlossaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_comment_glossary is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMCUSBTNMENU: {
          if ("layout/star_item_cus_btn_menu_0".equals(tag)) {
            return new StarItemCusBtnMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_cus_btn_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMEMOJITAB: {
          if ("layout/star_item_emoji_tab_0".equals(tag)) {
            return new StarItemEmojiTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_emoji_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMFAQ: {
          if ("layout/star_item_faq_0".equals(tag)) {
            return new StarItemFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMLANGUAGE: {
          if ("layout/star_item_language_0".equals(tag)) {
            return new StarItemLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_language is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMMSGSERVICECOMMENT: {
          if ("layout/star_item_msg_service_comment_0".equals(tag)) {
            return new StarItemMsgServiceCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_msg_service_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMMSGTAB: {
          if ("layout/star_item_msg_tab_0".equals(tag)) {
            return new StarItemMsgTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_msg_tab is invalid. Received: " + tag);
        }
        // The same exact-match rule applies here. star_item_msg_tab and star_item_msg_tab3 have
        // separate numbers, 31 and 32, and separate tag strings, so neither case accepts the other
        // layout's view.
        case  LAYOUT_STARITEMMSGTAB3: {
          if ("layout/star_item_msg_tab3_0".equals(tag)) {
            return new StarItemMsgTab3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_msg_tab3 is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMMSGTXT: {
          if ("layout/star_item_msg_txt_0".equals(tag)) {
            return new StarItemMsgTxtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_msg_txt is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMRICH: {
          if ("layout/star_item_rich_0".equals(tag)) {
            return new StarItemRichBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_rich is invalid. Received: " + tag);
        }
        case  LAYOUT_STARITEMROBOTSPEECH: {
          if ("layout/star_item_robot_speech_0".equals(tag)) {
            return new StarItemRobotSpeechBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_item_robot_speech is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTFORM: {
          if ("layout/star_layout_form_0".equals(tag)) {
            return new StarLayoutFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_form is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGAUTOMATEFLOW: {
          if ("layout/star_layout_msg_automate_flow_0".equals(tag)) {
            return new StarLayoutMsgAutomateFlowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_automate_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGLIST: {
          if ("layout/star_layout_msg_list_0".equals(tag)) {
            return new StarLayoutMsgListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_list is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGROBOT: {
          if ("layout/star_layout_msg_robot_0".equals(tag)) {
            return new StarLayoutMsgRobotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_robot is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGROBOTSPEECH: {
          if ("layout/star_layout_msg_robot_speech_0".equals(tag)) {
            return new StarLayoutMsgRobotSpeechBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_robot_speech is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGSERVICELEFT: {
          if ("layout/star_layout_msg_service_left_0".equals(tag)) {
            return new StarLayoutMsgServiceLeftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_service_left is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGSERVICERIGHT: {
          if ("layout/star_layout_msg_service_right_0".equals(tag)) {
            return new StarLayoutMsgServiceRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_service_right is invalid. Received: " + tag);
        }
        case  LAYOUT_STARLAYOUTMSGWEB: {
          if ("layout/star_layout_msg_web_0".equals(tag)) {
            return new StarLayoutMsgWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_layout_msg_web is invalid. Received: " + tag);
        }
        case  LAYOUT_STARMSGSPEECHLIKE: {
          if ("layout/star_msg_speech_like_0".equals(tag)) {
            return new StarMsgSpeechLikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_msg_speech_like is invalid. Received: " + tag);
        }
        case  LAYOUT_STARPOPCOMMENT: {
          if ("layout/star_pop_comment_0".equals(tag)) {
            return new StarPopCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_pop_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_STARPOPMOREOPERATION: {
          if ("layout/star_pop_more_operation_0".equals(tag)) {
            return new StarPopMoreOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_pop_more_operation is invalid. Received: " + tag);
        }
        // star_pop_msg_loock and star_pop_msg_look_details are distinct layouts, numbered 47 and
        // 48, with differently spelled tags. Passing one layout's id with the other's view throws
        // instead of building the wrong class.
        case  LAYOUT_STARPOPMSGLOOCK: {
          if ("layout/star_pop_msg_loock_0".equals(tag)) {
            return new StarPopMsgLoockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_pop_msg_loock is invalid. Received: " + tag);
        }
        case  LAYOUT_STARPOPMSGLOOKDETAILS: {
          if ("layout/star_pop_msg_look_details_0".equals(tag)) {
            return new StarPopMsgLookDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_pop_msg_look_details is invalid. Received: " + tag);
        }
        case  LAYOUT_STARPOPOPERATION: {
          if ("layout/star_pop_operation_0".equals(tag)) {
            return new StarPopOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_pop_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_STARPOPSWITCHLANGUAGE: {
          if ("layout/star_pop_switch_language_0".equals(tag)) {
            return new StarPopSwitchLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_pop_switch_language is invalid. Received: " + tag);
        }
        case  LAYOUT_STARPREVIEWTOPBAR: {
          if ("layout/star_preview_topbar_0".equals(tag)) {
            return new StarPreviewTopbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_preview_topbar is invalid. Received: " + tag);
        }
        case  LAYOUT_STARSYSTEMMESSAGELAYOUT: {
          if ("layout/star_system_message_layout_0".equals(tag)) {
            return new StarSystemMessageLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_system_message_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_STARVIEWIMAGELOAD: {
          if ("layout/star_view_imageload_0".equals(tag)) {
            return new StarViewImageloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_view_imageload is invalid. Received: " + tag);
        }
        case  LAYOUT_STARVIEWSELECTTEXTOPERATE: {
          if ("layout/star_view_select_text_operate_0".equals(tag)) {
            return new StarViewSelectTextOperateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_view_select_text_operate is invalid. Received: " + tag);
        }
        // Last case, number 55. The switch has no default branch, so an internal number without a
        // case leaves the switch and reaches the final return.
        case  LAYOUT_STARVLIVEFACEGRIDITEM: {
          if ("layout/star_vlive_face_grid_item_0".equals(tag)) {
            return new StarVliveFaceGridItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for star_vlive_face_grid_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP or its number has no case. A null
    // result means this mapper does not bind the layout, unlike the exceptions above, which reject
    // a view for a layout it does bind.
    return null;
  }

  /**
   * Variant taking an array of views for one layout. It returns null for a null or empty array,
   * and for a known layout it checks only that the first view has a tag. No binding object is
   * constructed on any path of this method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // These checks run first so that views[0] below never indexes an empty array or dereferences a
    // null array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method; an unknown id gives 0 and skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read and the other elements are not examined. A null first
      // element makes getTag throw a NullPointerException.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and also for known layouts once the first view's tag check
    // passes.
    return null;
  }

  /**
   * Reverse of the tag check: turns a root-view tag string into its R.layout id. Example:
   * "layout/star_act_chat_0" returns R.layout.star_act_chat, while an unknown string or null
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null also skips touching InnerLayoutIdLookup, so its table is not built
    // just to answer a null query.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static initializer.
    // The 55-entry map is therefore built on the first getLayoutId call, not when this mapper
    // class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The explicit null test is needed because unboxing a null Integer to int would throw a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable index back into its name through InnerBrLookup: 0 gives "_all", 1
   * gives "bean" and 2 gives "model". Any other index returns null, because SparseArray.get
   * returns null for a missing key, and that null is passed to the caller unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, the first call here is what triggers initialization of InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list on each call, holding one newly constructed mapper from the data binding
   * base adapters library as this mapper's only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single add below. The list is not cached, so each caller gets
    // its own list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required because the library's class has the same simple name,
    // DataBinderMapperImpl, as this one, so importing it would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the index-to-name table for convertBrIdToString. As a static nested class, it is
   * initialized only when sKeys is first used. Its three entries fill the initial capacity of 3
   * exactly.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // These indices are the keys convertBrIdToString receives, so renumbering them changes which
      // name each index returns.
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "model");
    }
  }

  /**
   * Holds the tag-to-layout-id table read by getLayoutId, initialized on first access like
   * InnerBrLookup. Its keys must be exactly the tag strings compared in getDataBinder's cases, and
   * its values exactly the ids put into INTERNAL_LAYOUT_ID_LOOKUP, so that the two directions stay
   * inverse.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The keys are Strings, so a HashMap holds them, whereas the int-keyed tables use sparse
     * arrays. 55 is an initial sizing hint for the 55 entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

    static {
      // Each key is the layout name in the form "layout/<name>_0". Round trip: this key returns
      // R.layout.activity_npreview_layout, which INTERNAL_LAYOUT_ID_LOOKUP maps to 1, and case 1
      // accepts this same string as the view's tag.
      sKeys.put("layout/activity_npreview_layout_0", R.layout.activity_npreview_layout);
      sKeys.put("layout/activity_preview_layout_0", R.layout.activity_preview_layout);
      sKeys.put("layout/fragment_preview_image_0", R.layout.fragment_preview_image);
      sKeys.put("layout/star_act_chat_0", R.layout.star_act_chat);
      sKeys.put("layout/star_act_faq_details_0", R.layout.star_act_faq_details);
      sKeys.put("layout/star_act_faq_list_0", R.layout.star_act_faq_list);
      sKeys.put("layout/star_act_faq_search_0", R.layout.star_act_faq_search);
      sKeys.put("layout/star_act_web_0", R.layout.star_act_web);
      sKeys.put("layout/star_chat_item_reply_0", R.layout.star_chat_item_reply);
      sKeys.put("layout/star_chat_item_select_0", R.layout.star_chat_item_select);
      sKeys.put("layout/star_face_base_layout_0", R.layout.star_face_base_layout);
      sKeys.put("layout/star_faq_item_search_0", R.layout.star_faq_item_search);
      sKeys.put("layout/star_faq_item_search_copy_0", R.layout.star_faq_item_search_copy);
      sKeys.put("layout/star_in_ai_result_0", R.layout.star_in_ai_result);
      sKeys.put("layout/star_in_chat_reply_0", R.layout.star_in_chat_reply);
      sKeys.put("layout/star_in_chat_selector_0", R.layout.star_in_chat_selector);
      sKeys.put("layout/star_in_faq_search_0", R.layout.star_in_faq_search);
      sKeys.put("layout/star_in_msg_web_0", R.layout.star_in_msg_web);
      sKeys.put("layout/star_in_service_0", R.layout.star_in_service);
      sKeys.put("layout/star_it_msg_comment_0", R.layout.star_it_msg_comment);
      sKeys.put("layout/star_item_ai_faq_0", R.layout.star_item_ai_faq);
      sKeys.put("layout/star_item_auto_flow_0", R.layout.star_item_auto_flow);
      sKeys.put("layout/star_item_chat_0", R.layout.star_item_chat);
      sKeys.put("layout/star_item_chat_faq_0", R.layout.star_item_chat_faq);
      sKeys.put("layout/star_item_comment_glossary_0", R.layout.star_item_comment_glossary);
      sKeys.put("layout/star_item_cus_btn_menu_0", R.layout.star_item_cus_btn_menu);
      sKeys.put("layout/star_item_emoji_tab_0", R.layout.star_item_emoji_tab);
      sKeys.put("layout/star_item_faq_0", R.layout.star_item_faq);
      sKeys.put("layout/star_item_language_0", R.layout.star_item_language);
      sKeys.put("layout/star_item_msg_service_comment_0", R.layout.star_item_msg_service_comment);
      sKeys.put("layout/star_item_msg_tab_0", R.layout.star_item_msg_tab);
      sKeys.put("layout/star_item_msg_tab3_0", R.layout.star_item_msg_tab3);
      sKeys.put("layout/star_item_msg_txt_0", R.layout.star_item_msg_txt);
      sKeys.put("layout/star_item_rich_0", R.layout.star_item_rich);
      sKeys.put("layout/star_item_robot_speech_0", R.layout.star_item_robot_speech);
      sKeys.put("layout/star_layout_form_0", R.layout.star_layout_form);
      sKeys.put("layout/star_layout_msg_automate_flow_0", R.layout.star_layout_msg_automate_flow);
      sKeys.put("layout/star_layout_msg_list_0", R.layout.star_layout_msg_list);
      sKeys.put("layout/star_layout_msg_robot_0", R.layout.star_layout_msg_robot);
      sKeys.put("layout/star_layout_msg_robot_speech_0", R.layout.star_layout_msg_robot_speech);
      sKeys.put("layout/star_layout_msg_service_left_0", R.layout.star_layout_msg_service_left);
      sKeys.put("layout/star_layout_msg_service_right_0", R.layout.star_layout_msg_service_right);
      sKeys.put("layout/star_layout_msg_web_0", R.layout.star_layout_msg_web);
      sKeys.put("layout/star_msg_speech_like_0", R.layout.star_msg_speech_like);
      sKeys.put("layout/star_pop_comment_0", R.layout.star_pop_comment);
      sKeys.put("layout/star_pop_more_operation_0", R.layout.star_pop_more_operation);
      sKeys.put("layout/star_pop_msg_loock_0", R.layout.star_pop_msg_loock);
      sKeys.put("layout/star_pop_msg_look_details_0", R.layout.star_pop_msg_look_details);
      sKeys.put("layout/star_pop_operation_0", R.layout.star_pop_operation);
      sKeys.put("layout/star_pop_switch_language_0", R.layout.star_pop_switch_language);
      sKeys.put("layout/star_preview_topbar_0", R.layout.star_preview_topbar);
      sKeys.put("layout/star_system_message_layout_0", R.layout.star_system_message_layout);
      sKeys.put("layout/star_view_imageload_0", R.layout.star_view_imageload);
      sKeys.put("layout/star_view_select_text_operate_0", R.layout.star_view_select_text_operate);
      // A repeated key would silently overwrite the earlier entry, so each tag string must appear
      // once. A tag missing from this table makes getLayoutId return 0, even though getDataBinder
      // still accepts that tag.
      sKeys.put("layout/star_vlive_face_grid_item_0", R.layout.star_vlive_face_grid_item);
    }
  }
}
