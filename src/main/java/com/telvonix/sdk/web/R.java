package com.telvonix.sdk.web;

public final class R {
    private R(){}
	public static final class layout {
	    public static final int tpf_sdk_fragment_input_dialog = 0x7f090036;
		public static final int tpf_item_kv = 0x7f090034;
		public static final int tpf_layout_auto_check = 0x7f090035;
		public static final int tpf_sdk_splash = 0x7f090037;
        public static final int tpf_activity_game_web = 0x7f09006c;
        public static final int tpf_activity_game_web_land = 0x7f09006d;

        private layout() {}
	}



	public static final class id {
        public static final int ib_back = 0x7f070173;
        public static final int ll = 0x7f070178;
        public static final int ib_close = 0x7f070174;
        public static final int ib_reload = 0x7f070175;
        public static final int line = 0x7f070052;

        public static final int tpf_splash_img = 0x7f0700a4;
        public static final int et_value = 0x7f07003d;
        public static final int tv_key = 0x7f0700a6;
        public static final int btn_sendCallback = 0x7f070025;
        public static final int content = 0x7f070031;
        public static final int root = 0x7f07006f;
        public static final int tv_title = 0x7f0700aa;
        public static final int tv_requirement = 0x7f0700a9;
        public static final int tv_close = 0x7f0700a5;
        public static final int sp_callback_type = 0x7f070083;
        public static final int edit_layout = 0x7f070038;
        public static final int finish_btn = 0x7f070043;
        public static final int ll_params = 0x7f070059;
        public static final int ll_callbacks = 0x7f070058;
        public static final int edit_text = 0x7f07003a;
        public static final int lv_params = 0x7f07005c;
        public static final int lv_callbacks = 0x7f07005b;
        public static final int toolbar = 0x7f0700a1;
        public static final int webview = 0x7f07019d;
        public static final int loading_iv = 0x7f070179;

        private id() {}
    }

	public static final class drawable {
		public static final int tpf_sdk_shape_edit_finish_btn_bg = 0x7f06006d;
		public static final int tpf_sdk_shap_edit_bg = 0x7f06006c;
        public static final int tpf_web_reload = 0x7f060129;
        public static final int tpf_web_close = 0x7f060128;
        public static final int tpf_web_back = 0x7f060127;

        private drawable() {}
    }

	public static final class raw {
	    public static final int tpf_sdk_publicsuffixes = 0x7f0b0000;

        private raw() {}
	}

    public static final class style {
        public static final int TPF_SplashTheme = 0x7f0d00bf;

        private style() {}
    }

}
