package vodafone.vis.youth.data.model.telecomeusage;

/**
 * The type of INTelecomUsageModel's invoice, indata and inimbundle. No code reads one yet, so it
 * has no members.
 */
public class UsagePercentageModel {
}
