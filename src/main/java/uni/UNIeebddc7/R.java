package uni.UNIeebddc7;

public final class R {
  private R() {}

  public static final class color {
    public static int black_70=0x7f060021;

    public static int bootsplash_background=0x7f060022;

    public static int toast_bg_error=0x7f0603d7;

    public static int toast_bg_info=0x7f0603d8;

    public static int toast_bg_success=0x7f0603d9;

    public static int toast_bg_warning=0x7f0603da;

    public static int toast_text_error=0x7f0603db;

    public static int toast_text_info=0x7f0603dc;

    public static int toast_text_success=0x7f0603dd;

    public static int toast_text_warning=0x7f0603de;

    public static int white=0x7f0603fa;

    private color() {}
  }

  public static final class drawable {
    public static int base_assets_image_avatar_default_org=0x7f08007a;

    public static int base_assets_image_avatar_default_role=0x7f08007b;

    public static int base_assets_image_avatar_default_user=0x7f08007c;

    public static int base_assets_image_basic_code_error=0x7f08007d;

    public static int base_assets_image_basic_default=0x7f08007e;

    public static int base_assets_image_basic_defaultpreview=0x7f08007f;

    public static int base_assets_image_basic_documentstore=0x7f080080;

    public static int base_assets_image_basic_downarrow=0x7f080081;

    public static int base_assets_image_basic_error=0x7f080082;

    public static int base_assets_image_basic_errorimage=0x7f080083;

    public static int base_assets_image_basic_imgloading=0x7f080084;

    public static int base_assets_image_basic_network=0x7f080085;

    public static int base_assets_image_basic_photostore=0x7f080086;

    public static int base_assets_image_basic_takephoto=0x7f080087;

    public static int base_assets_image_basic_uploadfail=0x7f080088;

    public static int base_assets_image_empty_announcement=0x7f080089;

    public static int base_assets_image_empty_detailsempty=0x7f08008a;

    public static int base_assets_image_empty_listempty=0x7f08008b;

    public static int base_assets_image_empty_pageempty=0x7f08008c;

    public static int base_assets_image_fileicon_doc=0x7f08008d;

    public static int base_assets_image_fileicon_dwg=0x7f08008e;

    public static int base_assets_image_fileicon_pdf=0x7f08008f;

    public static int base_assets_image_fileicon_png=0x7f080090;

    public static int base_assets_image_fileicon_rar=0x7f080091;

    public static int base_assets_image_fileicon_txt=0x7f080092;

    public static int base_assets_image_fileicon_xls=0x7f080093;

    public static int base_assets_image_fileicon_zip=0x7f080094;

    public static int base_assets_image_work_deletedialog=0x7f080095;

    public static int bg_10_black=0x7f080096;

    public static int bootsplash_logo=0x7f080097;

    public static int button_background=0x7f0800a0;

    public static int dark_error=0x7f0800b7;

    public static int dark_info=0x7f0800b8;

    public static int dark_success=0x7f0800b9;

    public static int dark_warning=0x7f0800ba;

    public static int dialog_background=0x7f0800c0;

    public static int error=0x7f0800c1;

    public static int info=0x7f08012c;

    public static int light_error=0x7f08012e;

    public static int light_info=0x7f08012f;

    public static int light_success=0x7f080130;

    public static int light_warning=0x7f080131;

    public static int module_equality_assets_images_guide_proposal_apply_guide_0=0x7f080194;

    public static int module_equality_assets_images_guide_proposal_apply_guide_1=0x7f080195;

    public static int module_equality_assets_images_guide_proposal_apply_guide_2=0x7f080196;

    public static int module_equality_assets_images_guide_proposal_apply_guide_3=0x7f080197;

    public static int module_marketing_assets_image_approval_checkedicon=0x7f080198;

    public static int module_marketing_assets_image_approval_failure=0x7f080199;

    public static int module_marketing_assets_image_approval_partialpass=0x7f08019a;

    public static int module_marketing_assets_image_approval_pass=0x7f08019b;

    public static int module_marketing_assets_image_assetmanage_inputoldfridgebg=0x7f08019c;

    public static int module_marketing_assets_image_assetmanage_protofridgebg=0x7f08019d;

    public static int module_marketing_assets_image_assetmanage_putinstatus=0x7f08019e;

    public static int module_marketing_assets_image_assetmanage_repirestatus=0x7f08019f;

    public static int module_marketing_assets_image_assetmanage_sendbackstatus=0x7f0801a0;

    public static int module_marketing_assets_image_assetmanage_sendfridgebg=0x7f0801a1;

    public static int module_marketing_assets_image_assetmanage_uncontrolfridgebg=0x7f0801a2;

    public static int module_marketing_assets_image_assetmanage_writtenoffstatus=0x7f0801a3;

    public static int module_marketing_assets_image_basic_arrow=0x7f0801a4;

    public static int module_marketing_assets_image_basic_errorpreview=0x7f0801a5;

    public static int module_marketing_assets_image_basic_home=0x7f0801a6;

    public static int module_marketing_assets_image_basic_imgloading=0x7f0801a7;

    public static int module_marketing_assets_image_basic_visiting=0x7f0801a8;

    public static int module_marketing_assets_image_camera_back=0x7f0801a9;

    public static int module_marketing_assets_image_camera_confirm=0x7f0801aa;

    public static int module_marketing_assets_image_camera_photograph=0x7f0801ab;

    public static int module_marketing_assets_image_camera_rotation=0x7f0801ac;

    public static int module_marketing_assets_image_contract_contractimg=0x7f0801ad;

    public static int module_marketing_assets_image_report_btnshadow=0x7f0801ae;

    public static int module_marketing_assets_image_report_switchscreen=0x7f0801af;

    public static int module_marketing_assets_image_share_composing1=0x7f0801b0;

    public static int module_marketing_assets_image_share_composing2=0x7f0801b1;

    public static int module_marketing_assets_image_share_composing3=0x7f0801b2;

    public static int module_marketing_assets_image_share_composing4=0x7f0801b3;

    public static int module_marketing_assets_image_share_guide_1=0x7f0801b4;

    public static int module_marketing_assets_image_share_guide_2=0x7f0801b5;

    public static int module_marketing_assets_image_share_mutiple_img=0x7f0801b6;

    public static int module_marketing_assets_image_share_play=0x7f0801b7;

    public static int module_marketing_assets_image_share_save_phone=0x7f0801b8;

    public static int module_marketing_assets_image_share_wechat_friend=0x7f0801b9;

    public static int module_marketing_assets_image_toker_nearby=0x7f0801ba;

    public static int module_marketing_assets_image_toker_storeicon=0x7f0801bb;

    public static int module_marketing_assets_image_tree_chevronright=0x7f0801bc;

    public static int module_marketing_assets_image_user_record=0x7f0801bd;

    public static int module_marketing_assets_image_visit_acd=0x7f0801be;

    public static int module_marketing_assets_image_visit_competitor=0x7f0801bf;

    public static int module_marketing_assets_image_visit_delete=0x7f0801c0;

    public static int module_marketing_assets_image_visit_disqualification=0x7f0801c1;

    public static int module_marketing_assets_image_visit_qualified=0x7f0801c2;

    public static int module_marketing_assets_image_visit_wait_for_review=0x7f0801c3;

    public static int module_marketing_assets_image_work_chat=0x7f0801c4;

    public static int module_marketing_assets_image_work_dialogdelete=0x7f0801c5;

    public static int module_marketing_assets_image_work_edit=0x7f0801c6;

    public static int module_marketing_assets_image_work_error=0x7f0801c7;

    public static int module_marketing_assets_image_work_group1852=0x7f0801c8;

    public static int module_marketing_assets_image_work_group18691=0x7f0801c9;

    public static int module_marketing_assets_image_work_jiaqian=0x7f0801ca;

    public static int module_marketing_assets_image_work_keepphoto=0x7f0801cb;

    public static int module_marketing_assets_image_work_noimage=0x7f0801cc;

    public static int module_marketing_assets_image_work_pass=0x7f0801cd;

    public static int module_marketing_assets_image_work_resizer=0x7f0801ce;

    public static int module_marketing_assets_image_work_rollback=0x7f0801cf;

    public static int module_marketing_assets_image_work_swap=0x7f0801d0;

    public static int module_marketing_assets_image_work_termianlresult=0x7f0801d1;

    public static int module_marketing_assets_image_work_user=0x7f0801d2;

    public static int module_marketing_assets_image_worktrajectory_failure=0x7f0801d3;

    public static int module_marketing_assets_image_worktrajectory_kaoqin=0x7f0801d4;

    public static int module_marketing_assets_image_worktrajectory_kaoqinicon=0x7f0801d5;

    public static int module_marketing_assets_image_worktrajectory_linshi=0x7f0801d6;

    public static int module_marketing_assets_image_worktrajectory_linshiicon=0x7f0801d7;

    public static int module_marketing_assets_image_worktrajectory_novisited=0x7f0801d8;

    public static int module_marketing_assets_image_worktrajectory_planponit=0x7f0801d9;

    public static int module_marketing_assets_image_worktrajectory_planponiticon=0x7f0801da;

    public static int module_marketing_assets_image_worktrajectory_shifang=0x7f0801db;

    public static int module_marketing_assets_image_worktrajectory_shifangicon=0x7f0801dc;

    public static int module_marketing_assets_image_worktrajectory_tuodian=0x7f0801dd;

    public static int module_marketing_assets_image_worktrajectory_tuodianicon=0x7f0801de;

    public static int module_marketing_assets_image_worktrajectory_waiqin=0x7f0801df;

    public static int module_marketing_assets_image_worktrajectory_waiqinicon=0x7f0801e0;

    public static int module_marketing_assets_image_worktrajectory_yibaifang=0x7f0801e1;

    public static int module_supply_assets_vehicle_scan_intro=0x7f0801e2;

    public static int node_modules_pnpm_bang88reactnativeultimatelistview411_node_modules_bang88_reactnativeultimatelistview_src_downarrow=0x7f080209;

    public static int node_modules_pnpm_reactnativecalendars113130_reactnative0863_babelcore7252_supportscolor8_88c6cde2b6685eaaa76b7e26b3f6e5b3_node_modules_reactnativecalendars_src_calendar_img_next=0x7f08020a;

    public static int node_modules_pnpm_reactnativecalendars113130_reactnative0863_babelcore7252_supportscolor8_88c6cde2b6685eaaa76b7e26b3f6e5b3_node_modules_reactnativecalendars_src_calendar_img_previous=0x7f08020b;

    public static int node_modules_pnpm_reactnativecalendars113130_reactnative0863_babelcore7252_supportscolor8_88c6cde2b6685eaaa76b7e26b3f6e5b3_node_modules_reactnativecalendars_src_img_down=0x7f08020c;

    public static int node_modules_pnpm_reactnativecalendars113130_reactnative0863_babelcore7252_supportscolor8_88c6cde2b6685eaaa76b7e26b3f6e5b3_node_modules_reactnativecalendars_src_img_up=0x7f08020d;

    public static int node_modules_pnpm_reactnavigationelements2940_c92530c7b64619ecfc4c09c7bd575ba0_node_modules_reactnavigation_elements_lib_module_assets_backicon=0x7f08020e;

    public static int node_modules_pnpm_reactnavigationelements2940_c92530c7b64619ecfc4c09c7bd575ba0_node_modules_reactnavigation_elements_lib_module_assets_backiconmask=0x7f08020f;

    public static int node_modules_pnpm_reactnavigationelements2940_c92530c7b64619ecfc4c09c7bd575ba0_node_modules_reactnavigation_elements_lib_module_assets_clearicon=0x7f080210;

    public static int node_modules_pnpm_reactnavigationelements2940_c92530c7b64619ecfc4c09c7bd575ba0_node_modules_reactnavigation_elements_lib_module_assets_closeicon=0x7f080211;

    public static int node_modules_pnpm_reactnavigationelements2940_c92530c7b64619ecfc4c09c7bd575ba0_node_modules_reactnavigation_elements_lib_module_assets_searchicon=0x7f080212;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_errorcode=0x7f080213;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_loadingfailed=0x7f080214;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_nodata=0x7f080215;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_nofavorites=0x7f080216;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_noinformation=0x7f080217;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_nointernet=0x7f080218;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_empty_servicesuspended=0x7f080219;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_image_errorimage=0x7f08021a;

    public static int node_modules_pnpm_seakoinative313_aa0cd0a7b4acc6b91d42ca18f7963f11_node_modules_seakoi_native_src_assets_images_image_imageloading=0x7f08021b;

    public static int node_modules_pnpm_seakoinativeui160_0ace30931bdc274c173993596eae642e_node_modules_seakoi_nativeui_dist_module_assets_images_codeerror=0x7f08021c;

    public static int node_modules_pnpm_seakoinativeui160_0ace30931bdc274c173993596eae642e_node_modules_seakoi_nativeui_dist_module_assets_images_error=0x7f08021d;

    public static int node_modules_pnpm_seakoinativeui160_0ace30931bdc274c173993596eae642e_node_modules_seakoi_nativeui_dist_module_assets_images_networkerror=0x7f08021e;

    public static int node_modules_pnpm_seakoinativeui160_0ace30931bdc274c173993596eae642e_node_modules_seakoi_nativeui_dist_module_assets_images_noannouncement=0x7f08021f;

    public static int node_modules_pnpm_seakoinativeui160_0ace30931bdc274c173993596eae642e_node_modules_seakoi_nativeui_dist_module_assets_images_nodetail=0x7f080220;

    public static int node_modules_pnpm_seakoinativeui160_0ace30931bdc274c173993596eae642e_node_modules_seakoi_nativeui_dist_module_assets_images_nolist=0x7f080221;

    public static int outmodule_dealer_assets_image_workpage_list_empty=0x7f08022f;

    public static int outmodule_dealer_assets_image_workpage_message_empty=0x7f080230;

    public static int outmodule_dealer_assets_image_workpage_workpage_empty=0x7f080231;

    public static int permission_bg=0x7f080234;

    public static int rn_edit_text_material=0x7f080237;

    public static int src_assets_image_ai_ai_introduce=0x7f080251;

    public static int src_assets_image_ai_mingan=0x7f080252;

    public static int src_assets_image_ai_robot=0x7f080253;

    public static int src_assets_image_ai_unknow_error=0x7f080254;

    public static int src_assets_image_ctoemail_icon_gys=0x7f080255;

    public static int src_assets_image_ctoemail_icon_jxs=0x7f080256;

    public static int src_assets_image_ctoemail_icon_neibu=0x7f080257;

    public static int src_assets_image_ctoemail_icon_other=0x7f080258;

    public static int src_assets_image_customform_noapplications=0x7f080259;

    public static int src_assets_image_linemanage_assistshop=0x7f08025a;

    public static int src_assets_image_linemanage_checkshop=0x7f08025b;

    public static int src_assets_image_linemanage_icon_asc=0x7f08025c;

    public static int src_assets_image_linemanage_icon_desc=0x7f08025d;

    public static int src_assets_image_linemanage_line_icon_map=0x7f08025e;

    public static int src_assets_image_linemanage_order_descending=0x7f08025f;

    public static int src_assets_image_linemanage_popupassistshop=0x7f080260;

    public static int src_assets_image_linemanage_popupcheckshop=0x7f080261;

    public static int src_assets_image_linemanage_popupshop=0x7f080262;

    public static int src_assets_image_linemanage_shop=0x7f080263;

    public static int src_assets_image_linemanage_thumbs=0x7f080264;

    public static int src_assets_image_login_center=0x7f080265;

    public static int src_assets_image_login_dealer=0x7f080266;

    public static int src_assets_image_login_jtbrand=0x7f080267;

    public static int src_assets_image_login_jyx=0x7f080268;

    public static int src_assets_image_login_mainicon=0x7f080269;

    public static int src_assets_image_login_welcome=0x7f08026a;

    public static int src_assets_image_map_error=0x7f08026b;

    public static int src_assets_image_map_reload=0x7f08026c;

    public static int src_assets_image_mine_cancer=0x7f08026d;

    public static int src_assets_image_mine_identity_bg=0x7f08026e;

    public static int src_assets_image_mine_mine_bg=0x7f08026f;

    public static int src_assets_image_mine_person_bg=0x7f080270;

    public static int src_assets_image_mine_qq_bg=0x7f080271;

    public static int src_assets_image_mine_wx_bg=0x7f080272;

    public static int src_assets_image_report_activitybg=0x7f080273;

    public static int src_assets_image_report_applybg=0x7f080274;

    public static int src_assets_image_report_btnshadow=0x7f080275;

    public static int src_assets_image_report_datemodalbg=0x7f080276;

    public static int src_assets_image_report_note=0x7f080277;

    public static int src_assets_image_report_reportempty=0x7f080278;

    public static int src_assets_image_report_switchscreen=0x7f080279;

    public static int src_assets_image_splashimg_logo=0x7f08027a;

    public static int src_assets_image_splashimg_updatedialogbg=0x7f08027b;

    public static int src_assets_image_tabbar_modal_header=0x7f08027c;

    public static int src_assets_image_user_appicon=0x7f08027d;

    public static int src_assets_image_user_listempty=0x7f08027e;

    public static int src_assets_image_workpage_announcement_notice=0x7f08027f;

    public static int src_assets_image_workpage_cdzx=0x7f080280;

    public static int src_assets_image_workpage_coffe=0x7f080281;

    public static int src_assets_image_workpage_commonfunctionselected=0x7f080282;

    public static int src_assets_image_workpage_commonfunctionunselected=0x7f080283;

    public static int src_assets_image_workpage_daytime=0x7f080284;

    public static int src_assets_image_workpage_empty=0x7f080285;

    public static int src_assets_image_workpage_empty_announcement=0x7f080286;

    public static int src_assets_image_workpage_empty_point=0x7f080287;

    public static int src_assets_image_workpage_game_entrance=0x7f080288;

    public static int src_assets_image_workpage_ganten_game=0x7f080289;

    public static int src_assets_image_workpage_guidance_step1=0x7f08028a;

    public static int src_assets_image_workpage_guidance_step2=0x7f08028b;

    public static int src_assets_image_workpage_guidance_step3=0x7f08028c;

    public static int src_assets_image_workpage_maintenace=0x7f08028d;

    public static int src_assets_image_workpage_night=0x7f08028e;

    public static int src_assets_image_workpage_recent_empty=0x7f08028f;

    public static int src_assets_image_workpage_task_panel_1_1=0x7f080290;

    public static int src_assets_image_workpage_task_panel_2_1=0x7f080291;

    public static int src_assets_image_workpage_task_panel_2_2=0x7f080292;

    public static int src_assets_image_workpage_task_panel_3_1=0x7f080293;

    public static int src_assets_image_workpage_task_panel_3_2=0x7f080294;

    public static int src_assets_image_workpage_task_panel_3_3=0x7f080295;

    public static int src_assets_image_workpage_task_panel_4_1=0x7f080296;

    public static int src_assets_image_workpage_task_panel_4_2=0x7f080297;

    public static int src_assets_image_workpage_task_panel_4_3=0x7f080298;

    public static int src_assets_image_workpage_task_panel_4_4=0x7f080299;

    public static int src_assets_image_workpage_top=0x7f08029a;

    public static int src_assets_image_workpage_user_header=0x7f08029b;

    public static int success=0x7f08029c;

    public static int toast_error_bg=0x7f08029e;

    public static int toast_info_bg=0x7f08029f;

    public static int toast_success_bg=0x7f0802a0;

    public static int toast_warning_bg=0x7f0802a1;

    public static int warning=0x7f0802b8;

    private drawable() {}
  }

  public static final class id {
    public static int cancelButton=0x7f0a008f;

    public static int confirmButton=0x7f0a00a8;

    public static int dialogContainer=0x7f0a00c8;

    public static int messageTextView=0x7f0a01b5;

    public static int titleTextView=0x7f0a02c1;

    public static int toast_icon=0x7f0a02c5;

    public static int toast_layout=0x7f0a02c6;

    public static int tvContent=0x7f0a02dc;

    public static int tvTitle=0x7f0a02dd;

    public static int tv_message=0x7f0a02de;

    private id() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port=0x7f0b004a;

    private integer() {}
  }

  public static final class layout {
    public static int dialog_custom_alert=0x7f0d0031;

    public static int loading_custom=0x7f0d0041;

    public static int popup_permission_explain=0x7f0d008f;

    public static int toast_text_layout=0x7f0d009f;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f100000;

    public static int ic_launcher_round=0x7f100001;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep=0x7f120001;

    private raw() {}
  }

  public static final class string {
    public static int app_name=0x7f130023;

    public static int react_native_dev_server_ip=0x7f130157;

    private string() {}
  }

  public static final class style {
    public static int AppTheme=0x7f14000d;

    public static int BootTheme=0x7f140126;

    private style() {}
  }
}
