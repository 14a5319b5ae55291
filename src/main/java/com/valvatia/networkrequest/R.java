package com.valvatia.networkrequest;

public final class R {
    public static final class attr {
        public static final int cpbStyle = 2130837606;

        public static final int cpb_color = 2130837607;

        public static final int cpb_colors = 2130837608;

        public static final int cpb_max_sweep_angle = 2130837609;

        public static final int cpb_min_sweep_angle = 2130837610;

        public static final int cpb_rotation_speed = 2130837611;

        public static final int cpb_stroke_width = 2130837612;

        public static final int cpb_sweep_speed = 2130837613;
    }

    public static final class color {
        public static final int colorAccent = 2130968616;

        public static final int colorPrimary = 2130968617;

        public static final int colorPrimaryDark = 2130968618;

        public static final int cpb_default_color = 2130968621;
    }

    public static final class dimen {
        public static final int cpb_default_stroke_width = 2131034200;
    }

    public static final class drawable {
        public static final int shape_loading_bg = 2131099755;
    }

    public static final class id {
        public static final int pb_loading = 2131165292;

        public static final int tv_context = 2131165351;
    }

    public static final class integer {
        public static final int cpb_default_max_sweep_angle = 2131230724;

        public static final int cpb_default_min_sweep_angle = 2131230725;
    }

    public static final class layout {
        public static final int dialog_progress = 2131296288;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131361796;

        public static final int ic_launcher_round = 2131361797;
    }

    public static final class string {
        public static final int app_name = 2131492893;

        public static final int cpb_default_rotation_speed = 2131492897;

        public static final int cpb_default_sweep_speed = 2131492898;

        public static final int internal_server_error = 2131492902;

        public static final int network_error = 2131492905;

        public static final int request_timeout = 2131492909;
    }

    public static final class style {
        public static final int CPB = 2131558565;

        public static final int CircularProgressBar = 2131558566;

        public static final int Theme_SmoothProgressBarDefaults = 2131558675;

        public static final int progressDialog = 2131558758;
    }

    public static final class styleable {
        public static final int[] CircularProgressBar = {
                2130837606, 2130837607, 2130837608, 2130837609, 2130837610,
                2130837611, 2130837612, 2130837613
        };

        public static final int CircularProgressBar_cpbStyle = 0;

        public static final int CircularProgressBar_cpb_color = 1;

        public static final int CircularProgressBar_cpb_colors = 2;

        public static final int CircularProgressBar_cpb_max_sweep_angle = 3;

        public static final int CircularProgressBar_cpb_min_sweep_angle = 4;

        public static final int CircularProgressBar_cpb_rotation_speed = 5;

        public static final int CircularProgressBar_cpb_stroke_width = 6;

        public static final int CircularProgressBar_cpb_sweep_speed = 7;
    }
}
