/*
 * Adds error type and result info, read from snake_case JSON keys.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class ApiErrorResponse extends BaseResponse {
   @JSONField(
      name = "error_type"
   )
   public String errorType;
   @JSONField(
      name = "result_info"
   )
   public String resultInfo;
}
