/*
 * Fixed channel ids, each paired with the file name of its JSON config.
 */
package com.star.sdk.data.bean

enum class StarInnerSdkChannelId(val channelId: String, val configFileName: String) {
    STAR_AWS_REL("Star_Aws_Rel", "star_data_aws_rel.json"),
    STAR_AWS_PRO("Star_Aws_Pro", "star_data_aws_pro.json"),
    STAR_GCP_REL("Star_Gcp_Rel", "star_data_gcp_rel.json"),
    STAR_GCP_PRO("Star_Gcp_Pro", "star_data_gcp_pro.json"),
}
