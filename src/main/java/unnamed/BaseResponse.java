package unnamed;

import java.io.Serializable;

/**
 * Base of the SDK's response beans that fastjson fills.
 */
public class BaseResponse implements Serializable {
}
