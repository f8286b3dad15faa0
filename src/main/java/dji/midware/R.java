package dji.midware;

public final class R {
    public static final class anim {
        public static final int core_hold = 2131034122;
        public static final int core_hyperspace_in = 2131034123;
        public static final int core_hyperspace_out = 2131034124;
        public static final int core_other = 2131034125;
        public static final int core_push_left_in = 2131034126;
        public static final int core_push_left_out = 2131034127;
        public static final int core_push_right_in = 2131034128;
        public static final int core_push_right_out = 2131034129;
        public static final int core_push_up_in = 2131034130;
        public static final int core_push_up_out = 2131034131;
        public static final int core_zoom_enter = 2131034132;
        public static final int core_zoom_enter_back = 2131034133;
        public static final int core_zoom_exit = 2131034134;
        public static final int core_zoom_exit_back = 2131034135;
    }

    public static final class attr {
        public static final int djiDeviceType = 2130772208;
        public static final int djiTextFace = 2130772209;
    }

    public static final class color {
        public static final int midware_white_half = 2131624029;
    }

    public static final class drawable {
        public static final int btn_draw_end = 2130837599;
        public static final int btn_draw_start_plane = 2130837600;
        public static final int btn_draw_started = 2130837601;
        public static final int btn_draw_starter = 2130837602;
        public static final int btn_lock_selector = 2130837603;
        public static final int btn_radio_selector = 2130837604;
        public static final int btn_zoom_selector = 2130837605;
        public static final int draw_arrow = 2130837618;
        public static final int draw_route = 2130837619;
        public static final int draw_route_pass = 2130837620;
        public static final int ic_launcher = 2130837638;
        public static final int radio_checked = 2130837688;
        public static final int radio_unchecked = 2130837689;
    }

    public static final class id {
        public static final int bold = 2131689496;
        public static final int dbg_region = 2131689865;
        public static final int demi = 2131689574;
        public static final int log_dlg_content = 2131689869;
        public static final int log_dlg_control = 2131689863;
        public static final int log_dlg_lock = 2131689864;
        public static final int log_dlg_rg = 2131689870;
        public static final int log_dlg_scroll = 2131689868;
        public static final int nbold = 2131689575;
        public static final int nlight = 2131689576;
        public static final int numberPicker1 = 2131689866;
        public static final int pad = 2131689572;
        public static final int phone = 2131689573;
        public static final int set_sre_button = 2131689867;
        public static final int webview = 2131689845;
    }

    public static final class layout {
        public static final int dialog_login = 2130968632;
        public static final int log_dialog_view = 2130968634;
    }

    public static final class raw {
        public static final int arrow_v02 = 2131230722;
        public static final int dock = 2131230728;
        public static final int effect_tick = 2131230729;
        public static final int flyc_param_infos = 2131230731;
        public static final int flyforbid = 2131230732;
        public static final int gimbal_param_infos = 2131230733;
        public static final int iframe_1080x720_gd600 = 2131230734;
        public static final int iframe_1080x720_wm620 = 2131230735;
        public static final int iframe_1088x720_wm620 = 2131230736;
        public static final int iframe_1280x720_3s = 2131230737;
        public static final int iframe_1280x720_ins = 2131230738;
        public static final int iframe_1280x720_p4 = 2131230739;
        public static final int iframe_1280x720_wm220 = 2131230740;
        public static final int iframe_1280x720_wm620 = 2131230741;
        public static final int iframe_1344x720_wm620 = 2131230742;
        public static final int iframe_1360x720_wm620 = 2131230743;
        public static final int iframe_1440x1088_wm620 = 2131230744;
        public static final int iframe_1632x1080_wm620 = 2131230745;
        public static final int iframe_1760x720_wm620 = 2131230746;
        public static final int iframe_1920x1024_wm620 = 2131230747;
        public static final int iframe_1920x1088_wm620 = 2131230748;
        public static final int iframe_1920x1440_wm620 = 2131230749;
        public static final int iframe_1920x800_wm620 = 2131230750;
        public static final int iframe_608x448_wm620 = 2131230751;
        public static final int iframe_640x368_wm620 = 2131230752;
        public static final int iframe_640x480 = 2131230753;
        public static final int iframe_720x480_wm620 = 2131230754;
        public static final int iframe_848x480 = 2131230755;
        public static final int iframe_960x720_3s = 2131230756;
        public static final int iframe_960x720_wm620 = 2131230757;
        public static final int iframe_cam_cap_4p = 2131230758;
        public static final int iframe_p4p_1344x720 = 2131230759;
        public static final int iframe_p4p_720_16x9 = 2131230760;
        public static final int iframe_p4p_720_3x2 = 2131230761;
        public static final int iframe_p4p_720_4x3 = 2131230762;
        public static final int iframe_wm220_1280x720 = 2131230763;
    }

    public static final class string {
        public static final int app_name = 2131296513;
        public static final int dji_check_air_encoder_error_reason = 2131296294;
        public static final int dji_check_air_encoder_restart_solution = 2131296295;
        public static final int dji_check_air_encoder_return_solution = 2131296296;
        public static final int dji_check_air_encoder_upgrade_reason = 2131296544;
        public static final int dji_check_air_encoder_upgrade_solution = 2131296545;
        public static final int dji_check_aircraft_in_flight = 2131296297;
        public static final int dji_check_battery_broken_reason = 2131296298;
        public static final int dji_check_battery_broken_solution = 2131296299;
        public static final int dji_check_battery_discharge_current_reason = 2131296300;
        public static final int dji_check_battery_discharge_current_solution = 2131296301;
        public static final int dji_check_battery_low_temperature_reason = 2131296302;
        public static final int dji_check_battery_low_temperature_solution = 2131296303;
        public static final int dji_check_battery_need_learn_reason = 2131296304;
        public static final int dji_check_battery_need_learn_solution = 2131296305;
        public static final int dji_check_battery_over_temperature_reason = 2131296306;
        public static final int dji_check_battery_over_temperature_solution = 2131296307;
        public static final int dji_check_camera_encrypt_error_reason = 2131296308;
        public static final int dji_check_camera_encrypt_error_solution = 2131296309;
        public static final int dji_check_camera_over_heat_reason = 2131296310;
        public static final int dji_check_camera_over_heat_solution = 2131296311;
        public static final int dji_check_camera_sensor_reason = 2131296312;
        public static final int dji_check_camera_sensor_solution = 2131296313;
        public static final int dji_check_camera_upgrade_reason = 2131296314;
        public static final int dji_check_camera_upgrade_solution = 2131296315;
        public static final int dji_check_center_battery_connection_reason = 2131296316;
        public static final int dji_check_center_battery_connection_solution = 2131296317;
        public static final int dji_check_center_gps_connection_reason = 2131296318;
        public static final int dji_check_center_gps_connection_solution = 2131296319;
        public static final int dji_check_center_mc_connection_reason = 2131296320;
        public static final int dji_check_center_mc_connection_solution = 2131296321;
        public static final int dji_check_fc_accelarate_data_error_reason = 2131296322;
        public static final int dji_check_fc_accelarate_data_error_solution = 2131296323;
        public static final int dji_check_fc_accelerate_reason = 2131296324;
        public static final int dji_check_fc_accelerate_solution = 2131296325;
        public static final int dji_check_fc_aircraft_stationary_reason = 2131296326;
        public static final int dji_check_fc_aircraft_stationary_solution = 2131296327;
        public static final int dji_check_fc_aircraft_warming_up_reason = 2131296328;
        public static final int dji_check_fc_aircraft_warming_up_solution = 2131296329;
        public static final int dji_check_fc_atti_angle_error_reason = 2131296330;
        public static final int dji_check_fc_atti_angle_error_solution = 2131296331;
        public static final int dji_check_fc_barometer_data_error_reason = 2131296332;
        public static final int dji_check_fc_barometer_data_error_solution = 2131296333;
        public static final int dji_check_fc_barometer_init_error_reason = 2131296334;
        public static final int dji_check_fc_barometer_init_error_solution = 2131296335;
        public static final int dji_check_fc_barometer_reason = 2131296336;
        public static final int dji_check_fc_barometer_solution = 2131296337;
        public static final int dji_check_fc_calibrate_version_mismatch_reason = 2131296338;
        public static final int dji_check_fc_calibrate_version_mismatch_solution = 2131296339;
        public static final int dji_check_fc_compass_abnormal_reason = 2131296340;
        public static final int dji_check_fc_compass_abnormal_solution = 2131296341;
        public static final int dji_check_fc_compass_error_reason = 2131296342;
        public static final int dji_check_fc_compass_error_solution = 2131296343;
        public static final int dji_check_fc_compass_need_restart_reason = 2131296344;
        public static final int dji_check_fc_compass_need_restart_solution = 2131296345;
        public static final int dji_check_fc_compass_reason = 2131296346;
        public static final int dji_check_fc_compass_solution = 2131296347;
        public static final int dji_check_fc_data_record_error_reason = 2131296348;
        public static final int dji_check_fc_data_record_error_solution = 2131296349;
        public static final int dji_check_fc_gyroscope_data_error_reason = 2131296350;
        public static final int dji_check_fc_gyroscope_data_error_solution = 2131296351;
        public static final int dji_check_fc_gyroscope_reason = 2131296352;
        public static final int dji_check_fc_gyroscope_solution = 2131296353;
        public static final int dji_check_fc_horizontal_calibrate_reason = 2131296354;
        public static final int dji_check_fc_horizontal_calibrate_solution = 2131296355;
        public static final int dji_check_fc_imu_cali_error_reason = 2131296356;
        public static final int dji_check_fc_imu_cali_error_solution = 2131296357;
        public static final int dji_check_fc_imu_cali_not_finished_reason = 2131296358;
        public static final int dji_check_fc_imu_cali_not_finished_solution = 2131296359;
        public static final int dji_check_fc_imu_data_error_reason = 2131296360;
        public static final int dji_check_fc_imu_data_error_solution = 2131296361;
        public static final int dji_check_fc_imu_direction_param_erro_reason = 2131296362;
        public static final int dji_check_fc_imu_direction_param_erro_solution = 2131296363;
        public static final int dji_check_fc_imu_init_error_reason = 2131296364;
        public static final int dji_check_fc_imu_init_error_solution = 2131296365;
        public static final int dji_check_fc_imu_install_direction_error_reason = 2131296366;
        public static final int dji_check_fc_imu_install_direction_error_solution = 2131296367;
        public static final int dji_check_fc_imu_interfered_reason = 2131296368;
        public static final int dji_check_fc_imu_interfered_solution = 2131296369;
        public static final int dji_check_fc_need_imu_calibrate_reason = 2131296370;
        public static final int dji_check_fc_need_imu_calibrate_solution = 2131296371;
        public static final int dji_check_fc_plain_propeller_on_plateau_solution = 2131296372;
        public static final int dji_check_fc_plateau_propeller_on_plain_solution = 2131296373;
        public static final int dji_check_fc_system_normal = 2131296374;
        public static final int dji_check_fc_system_unknow_error = 2131296375;
        public static final int dji_check_fc_takeoff_failed_GPS_disconnect = 2131296376;
        public static final int dji_check_fc_takeoff_failed_IMU_cali_success = 2131296377;
        public static final int dji_check_fc_takeoff_failed_IMU_disconnect = 2131296378;
        public static final int dji_check_fc_takeoff_failed_RC_calibration_exception = 2131296379;
        public static final int dji_check_fc_takeoff_failed_RC_calibration_unfinished = 2131296380;
        public static final int dji_check_fc_takeoff_failed_RC_center_out_range = 2131296381;
        public static final int dji_check_fc_takeoff_failed_RC_is_in_calibration = 2131296382;
        public static final int dji_check_fc_takeoff_failed_RC_mapping_exception = 2131296383;
        public static final int dji_check_fc_takeoff_failed_SD_card_exception = 2131296384;
        public static final int dji_check_fc_takeoff_failed_accelerometer_bias_too_large = 2131296385;
        public static final int dji_check_fc_takeoff_failed_accelerometer_dead = 2131296386;
        public static final int dji_check_fc_takeoff_failed_aircraft_type_mismatch = 2131296387;
        public static final int dji_check_fc_takeoff_failed_assistant_protected = 2131296388;
        public static final int dji_check_fc_takeoff_failed_atti_error = 2131296389;
        public static final int dji_check_fc_takeoff_failed_attitude_limit = 2131296390;
        public static final int dji_check_fc_takeoff_failed_baro_abnormal = 2131296391;
        public static final int dji_check_fc_takeoff_failed_barometer_dead = 2131296392;
        public static final int dji_check_fc_takeoff_failed_barometer_negative = 2131296393;
        public static final int dji_check_fc_takeoff_failed_barometer_noise_too_large = 2131296394;
        public static final int dji_check_fc_takeoff_failed_battery_authentication_exception = 2131296395;
        public static final int dji_check_fc_takeoff_failed_battery_cell_error = 2131296396;
        public static final int dji_check_fc_takeoff_failed_battery_communication_exception = 2131296397;
        public static final int dji_check_fc_takeoff_failed_battery_communite_error = 2131296398;
        public static final int dji_check_fc_takeoff_failed_battery_not_ready = 2131296399;
        public static final int dji_check_fc_takeoff_failed_battery_number_is_not_engouh = 2131296400;
        public static final int dji_check_fc_takeoff_failed_battery_voltage_difference_large = 2131296401;
        public static final int dji_check_fc_takeoff_failed_battery_voltage_difference_very_large = 2131296402;
        public static final int dji_check_fc_takeoff_failed_bias_limit = 2131296403;
        public static final int dji_check_fc_takeoff_failed_compass_abnormal = 2131296404;
        public static final int dji_check_fc_takeoff_failed_compass_calibrating = 2131296405;
        public static final int dji_check_fc_takeoff_failed_compass_dead = 2131296406;
        public static final int dji_check_fc_takeoff_failed_compass_error = 2131296407;
        public static final int dji_check_fc_takeoff_failed_compass_mod_too_large = 2131296408;
        public static final int dji_check_fc_takeoff_failed_compass_noise_too_large = 2131296409;
        public static final int dji_check_fc_takeoff_failed_device_locked = 2131296410;
        public static final int dji_check_fc_takeoff_failed_device_topology_exception = 2131296411;
        public static final int dji_check_fc_takeoff_failed_distance_limit = 2131296412;
        public static final int dji_check_fc_takeoff_failed_esc_error = 2131296413;
        public static final int dji_check_fc_takeoff_failed_fail_invalid_SN = 2131296414;
        public static final int dji_check_fc_takeoff_failed_flash_operation = 2131296415;
        public static final int dji_check_fc_takeoff_failed_gimbal_disorder = 2131296416;
        public static final int dji_check_fc_takeoff_failed_gimbal_firm_is_updata = 2131296417;
        public static final int dji_check_fc_takeoff_failed_gimbal_gyro_abnormal = 2131296418;
        public static final int dji_check_fc_takeoff_failed_gimbal_pitch_no_data = 2131296419;
        public static final int dji_check_fc_takeoff_failed_gimbal_pitch_shock = 2131296420;
        public static final int dji_check_fc_takeoff_failed_gimbal_roll_no_data = 2131296421;
        public static final int dji_check_fc_takeoff_failed_gimbal_roll_shock = 2131296422;
        public static final int dji_check_fc_takeoff_failed_gimbal_yaw_no_data = 2131296423;
        public static final int dji_check_fc_takeoff_failed_gimbal_yaw_shock = 2131296424;
        public static final int dji_check_fc_takeoff_failed_gps_abnormal = 2131296425;
        public static final int dji_check_fc_takeoff_failed_gyro_acc_abnormal = 2131296426;
        public static final int dji_check_fc_takeoff_failed_gyro_bias_too_large = 2131296427;
        public static final int dji_check_fc_takeoff_failed_gyro_dead = 2131296428;
        public static final int dji_check_fc_takeoff_failed_imu_calibrating = 2131296429;
        public static final int dji_check_fc_takeoff_failed_imu_initing = 2131296430;
        public static final int dji_check_fc_takeoff_failed_imu_need_calibration = 2131296431;
        public static final int dji_check_fc_takeoff_failed_imu_sn_error = 2131296432;
        public static final int dji_check_fc_takeoff_failed_imu_warming = 2131296433;
        public static final int dji_check_fc_takeoff_failed_in_fly_limit_zone = 2131296434;
        public static final int dji_check_fc_takeoff_failed_large_tilt = 2131296435;
        public static final int dji_check_fc_takeoff_failed_low_voltage = 2131296436;
        public static final int dji_check_fc_takeoff_failed_navigation_system_exception = 2131296437;
        public static final int dji_check_fc_takeoff_failed_not_activated = 2131296438;
        public static final int dji_check_fc_takeoff_failed_novice_protected = 2131296439;
        public static final int dji_check_fc_takeoff_failed_pack_mode = 2131296440;
        public static final int dji_check_fc_takeoff_failed_seriou_low_power = 2131296441;
        public static final int dji_check_fc_takeoff_failed_seriou_low_voltage = 2131296442;
        public static final int dji_check_fc_takeoff_failed_simulator_mode = 2131296443;
        public static final int dji_check_fc_takeoff_failed_simulator_run = 2131296444;
        public static final int dji_check_fc_takeoff_failed_smart_low_to_land = 2131296445;
        public static final int dji_check_fc_takeoff_failed_software_data_invalid = 2131296446;
        public static final int dji_check_fc_takeoff_failed_some_module_not_configured = 2131296447;
        public static final int dji_check_fc_takeoff_failed_tempure_vol_low = 2131296448;
        public static final int dji_check_fc_takeoff_failed_unknown_error = 2131296449;
        public static final int dji_check_fc_takeoff_failed_upgrading = 2131296450;
        public static final int dji_check_fc_takeoff_failed_version_mismatch = 2131296451;
        public static final int dji_check_fc_wrong_propeller_reason = 2131296452;
        public static final int dji_check_gimbal_gyroscope_reason = 2131296453;
        public static final int dji_check_gimbal_gyroscope_solution = 2131296454;
        public static final int dji_check_gimbal_mc_conn_reason = 2131296455;
        public static final int dji_check_gimbal_mc_conn_solution = 2131296456;
        public static final int dji_check_gimbal_pitch_reason = 2131296457;
        public static final int dji_check_gimbal_pitch_solution = 2131296458;
        public static final int dji_check_gimbal_roll_reason = 2131296459;
        public static final int dji_check_gimbal_roll_solution = 2131296460;
        public static final int dji_check_gimbal_yaw_reason = 2131296461;
        public static final int dji_check_gimbal_yaw_solution = 2131296462;
        public static final int dji_check_rc_battery_reason = 2131296463;
        public static final int dji_check_rc_battery_solution = 2131296464;
        public static final int dji_check_rc_encryption_reason = 2131296465;
        public static final int dji_check_rc_encryption_solution = 2131296466;
        public static final int dji_check_rc_fpga_reason = 2131296467;
        public static final int dji_check_rc_fpga_solution = 2131296468;
        public static final int dji_check_rc_gps_reason = 2131296469;
        public static final int dji_check_rc_gps_solution = 2131296470;
        public static final int dji_check_rc_power_reason = 2131296471;
        public static final int dji_check_rc_power_solution = 2131296472;
        public static final int dji_check_rc_reset_reason = 2131296473;
        public static final int dji_check_rc_reset_solution = 2131296474;
        public static final int dji_check_rc_stick_reason = 2131296475;
        public static final int dji_check_rc_stick_solution = 2131296476;
        public static final int dji_check_rc_timeout_reason = 2131296477;
        public static final int dji_check_rc_timeout_solution = 2131296478;
        public static final int dji_check_rc_too_hot_reason = 2131296479;
        public static final int dji_check_rc_too_hot_solution = 2131296480;
        public static final int dji_check_rc_transmitter_reason = 2131296481;
        public static final int dji_check_rc_transmitter_solution = 2131296482;
        public static final int dji_check_video_decoder_deserializer_connection_reason = 2131296483;
        public static final int dji_check_video_decoder_deserializer_connection_solution = 2131296484;
        public static final int dji_check_video_decoder_encrypt_reason = 2131296485;
        public static final int dji_check_video_decoder_encrypt_solution = 2131296486;
        public static final int dji_check_vision_calibrate_solution = 2131296487;
        public static final int dji_check_vision_connect_reason = 2131296488;
        public static final int dji_check_vision_down_calibrate_reason = 2131296489;
        public static final int dji_check_vision_front_calibrate_reason = 2131296490;
        public static final int dji_check_vision_propeller_guard_reason = 2131296491;
        public static final int dji_check_vision_propeller_guard_solution = 2131296492;
        public static final int dji_check_vision_restart_solution = 2131296493;
        public static final int dji_check_vision_return_solution = 2131296494;
        public static final int dji_check_vision_sensor_reason_down_left = 2131296495;
        public static final int dji_check_vision_sensor_reason_down_right = 2131296496;
        public static final int dji_check_vision_sensor_reason_front_left = 2131296497;
        public static final int dji_check_vision_sensor_reason_front_right = 2131296498;
        public static final int dji_check_vision_vision_reason = 2131296499;
        public static final int fpv_check_redundancy_failed_when_motor_up = 2131296500;
        public static final int version_name = 2131296604;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427502;
        public static final int AppTheme = 2131427503;
        public static final int DialogTheme = 2131427571;
        public static final int LogDialog = 2131427572;
    }

    public static final class styleable {
        public static final int DJIDeviceType_djiDeviceType = 0;
        public static final int DJITextView_djiTextFace = 0;
        public static final int[] DJIDeviceType = {2130772208};
        public static final int[] DJITextView = {2130772209};
    }

    public static final class xml {
        public static final int accessory_filter = 2131165184;
    }
}
