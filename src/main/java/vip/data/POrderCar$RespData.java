package vip.data;

/**
 * For re interface
 */
public class POrderCar$RespData extends PQueryOrder$RespData {

}
